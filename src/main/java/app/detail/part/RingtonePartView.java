/*
 * Shows the name and type of an edited audio file and, when the apply button is tapped, sets that
 * file as the phone's ringtone through RingtoneHelper. The panel is inflated only when the item
 * holds AudioEditData. Inflation also probes the file with MediaInfo and shows a toast if it
 * cannot be opened. Setting the ringtone needs the system write-settings permission, so a tap
 * without it opens that settings page instead, and the user must tap again after granting it.
 */
package app.detail.part;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import app.core.RingtoneHelper;
import app.audio.edit.AudioPlaceholderPresenter;
import app.editor.base.BaseEditView;

import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

import java.io.File;

public class RingtonePartView extends BaseEditView<AudioPlaceholderPresenter> implements View.OnClickListener {
    protected ViewStub viewStub;

    // ringtone panel
    private AudioEditData audioData;
    private String filePath;
    private Button ringtoneButton;
    private TextView nameView;

    @Override
    public void bindData(Activity activity, View parentView, DetailDataBuilder.DetailData audioData) {
        viewStub = parentView.findViewById(R.id.ringtone_panel);
        detailData = audioData;
        if(audioData != null) {
            if (audioData.getItemData() != null && detailData.getItemData().audioData instanceof AudioEditData) {
                // The item's audioData is cast to AudioEditData only when it is one; any other
                // AudioData subclass leaves the panel uninflated.
                this.audioData = (AudioEditData) detailData.getItemData().audioData;
                if (this.audioData != null) {
                    filePath = this.audioData.path;
                }
            }
        }
        // Both conditions are required. Without AudioEditData there is nothing to name, probe or
        // set, so nothing is inflated and onClick never fires.
        if(viewStub != null && this.audioData != null) {
            viewStub.setLayoutResource(getLayoutId());
            View selfView = viewStub.inflate();
            if (selfView != null) {
                nameView = selfView.findViewById(R.id.ftagview);
                // For example, name "song" and type "mp3" are shown as song.mp3.
                nameView.setText(this.audioData.name + "." + this.audioData.type);
                MediaInfo info = new MediaInfo(filePath);
                // A failed prepare only shows a warning. The apply button is still wired below, so
                // the user can still try to set the ringtone.
                if (!info.prepare()){
                    showToast(this.activity.getResources().getString(R.string.cant_open_file), 3);
                }
                ringtoneButton = selfView.findViewById(R.id.btn_apply);
                ringtoneButton.setOnClickListener(this);
                Log.i("PartRingtoneView", "info:" + info.toString());
            }
        }
    }

    public int getLayoutId() {
        return R.layout.ringtone_panel_part;
    }

    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }
        if(v.getId() == R.id.btn_apply) {
            saveFile();
        }
    }

    private void saveFile() {
        // Settings.System.canWrite reports whether this app may change system settings. The
        // "package:" uri points ACTION_MANAGE_WRITE_SETTINGS at this app's own permission page.
        if(!Settings.System.canWrite(BaseApplication.getContext())){
            Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(i);
        } else {
            if(audioData != null) {
                // This reads audioData.path, the same value stored in filePath at bind time. The
                // ringtone title is the bare name, without the type suffix.
                File file = new File(audioData.path);
                RingtoneHelper.setRingtone(activity, RingtoneManager.TYPE_RINGTONE, file, audioData.name);
            }
        }
    }
}
