/*
 * Inflates two checkbox-enabled seek inputs that set fade-in and fade-out lengths on a
 * FileFadeInfo built from the item's audio data. bindData creates the holder, inflates the stub
 * and then installs listeners that write straight into the holder's fields, and other code reads
 * the result through getAudioHolder. Both listeners ignore changes while the holder is null.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import app.audio.edit.FadeInfoPresenter;
import app.editor.base.BaseEditView;
import app.fade.FileFadeInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.widget.InputSeekLayout;

public class AudioCutPart extends BaseEditView<FadeInfoPresenter> { 
    
    
    protected ViewStub contentStub;
    
    private FileFadeInfo audioHolder;
    
    private InputSeekLayout startSeek;
    private InputSeekLayout endSeek;
    
    

    @Override
    public void bindData(Activity activity, View view,
            DetailDataBuilder.DetailData detailData) {
        contentStub = (ViewStub) view.findViewById(R.id.stub_audio_cut);
        super.detailData = detailData;
        if(detailData != null && detailData.getConf() != null && super.detailData.getItemData() != null && super.detailData.getItemData().audioData != null){
            // Unlike the other parts, this one also requires getConf() to be non-null; otherwise
            // audioHolder stays null and getAudioHolder returns null.
            audioHolder = new FileFadeInfo(super.detailData.getItemData().audioData);
        }
        
        if(contentStub != null){
            contentStub.setLayoutResource(getLayoutRes());
            View rootView = contentStub.inflate();
            if(rootView != null){
                startSeek = (InputSeekLayout) rootView.findViewById(R.id.transition_is);
                endSeek = (InputSeekLayout) rootView.findViewById(R.id.cut_is);
                setupSeekBars(); 
            }
            
        }   
    }
    
    private void setupSeekBars(){
        startSeek.setupWithEnable(super.activity.getResources().getString(R.string.start_fadein_detail_tip), 1000, 0, 3000, false);
        startSeek.setCheckBox(true);
        startSeek.setOnDataChangeListener(new InputSeekLayout.OnDataChangeListener() {
            
            @Override
            public void onDataChanged(int value, int minValue, int maxValue,
                    boolean enable) {
                if(audioHolder == null){
                    return;
                }
                
                audioHolder.startFadeEnable = enable;
                // A fade-in is anchored to the start, so its timestamp is fixed at 0 and only its
                // duration follows the input.
                audioHolder.startFadeTimeStamp = 0;
                audioHolder.startFadeDuration = value;
                // The fade-in is clamped to the clip length. For example, with a clip duration of
                // 2000 and an input value of 3000, the duration becomes 2000.
                if(audioHolder.startFadeDuration > audioHolder.audioData.duration){
                    audioHolder.startFadeDuration = audioHolder.audioData.duration;
                }
                
            }
        });
        
        endSeek.setupWithEnable(super.activity.getResources().getString(R.string.end_fadein_detail_tip), 1000, 0, 3000, false);
        endSeek.setCheckBox(true);
        endSeek.setOnDataChangeListener(new InputSeekLayout.OnDataChangeListener() {
            
            @Override
            public void onDataChanged(int value, int minValue, int maxValue,
                    boolean enable) {
                if(audioHolder == null){
                    return;
                }
                audioHolder.endFadeEnable = enable;
                audioHolder.endFadeDuration = value;
                // A fade-out is anchored to the end, so it starts at the duration minus its
                // length. For example, a duration of 10000 and a value of 1500 give a start of
                // 8500.
                audioHolder.endFadeTimeStamp = audioHolder.audioData.duration - audioHolder.endFadeDuration;
                // If the length exceeds the clip, the start goes negative. For example, a duration
                // of 2000 and a value of 3000 give -1000. In that case the fade is reset to cover
                // the whole clip from 0.
                if(audioHolder.endFadeTimeStamp < 0){
                    audioHolder.endFadeTimeStamp = 0;
                    audioHolder.endFadeDuration = audioHolder.audioData.duration;
                }
            }
        });
        
    }
    

    public int getLayoutRes() {
        return R.layout.view_audio_cut;
    }
    
    /**
     * Returns the live holder that the listeners mutate, or null when bindData found no config or
     * no audio data.
     */
    public FileFadeInfo getAudioHolder(){
        return audioHolder;
    }

}
