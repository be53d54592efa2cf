/*
 * Chooses the app's display language. The chosen Locale is saved as Gson JSON under
 * "APP_CUR_LANGUAGE" in KvStore. getSavedLocale reads it back, falling back to simplified Chinese.
 * applyLocale and wrapContext push the saved locale into the application resources or a new
 * context, and also set the JVM default. setLocale writes a new choice only when it differs from
 * the locale currently in the context's resources.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

import com.google.gson.Gson;
import app.settings.KvStore;

public class LocaleManager {
    private static LocaleManager instance;



    public static final Locale simplifiedChinese = Locale.SIMPLIFIED_CHINESE; // simplifiedChinese
    public static final Locale traditionalChinese = Locale.TRADITIONAL_CHINESE;  // traditionalChinese
    public static final Locale english = Locale.ENGLISH; //english - En - English
    public static final Locale indonesian = new Locale("in"); // Indonesian - In - Indonesian
    public static final Locale arabicEgypt = new Locale("ar","EG"); // 阿拉伯 - ar - Arabic (Egypt)
    public static final Locale spanishSpain = new Locale("es","ES"); // 西班牙语：es - Spanish (Spain)
    public static final Locale hindi  = new Locale("hi"); // 印地语 - hi - Hindi | हिन्दी
    public static final Locale french = Locale.FRENCH ; //法语 - fr - French | français
    public static final Locale japanese = Locale.JAPANESE; // 日语 - ja - Japanese | 日本語
    public static final Locale korean = Locale.KOREAN; // 韩语 - ko - Korean | 한국어
    public static final Locale russian = new Locale("ru"); // 俄语 - ru - Russian | русский
    /**
     * Captured once at class load, so later Locale.setDefault calls made here do not change it.
     */
    public static final Locale systemDefault = Locale.getDefault();


    /**
     * Double-checked so that at most one instance is created, even if threads race on the first
     * call.
     */
    public static LocaleManager getInstance() {
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if(instance == null){
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }


    /**
     * A null locale counts as unchanged. The comparison is against the resources' current locale,
     * not the saved one: for example, English in the configuration and English requested gives
     * false, so nothing is saved.
     */
    private boolean isLocaleChanged(Context context, Locale locale){
        if (locale == null){
            return false;
        }
        Locale sysLocale = getSystemLocale(context);
        return !sysLocale.equals(locale);
    }

    private void saveLanguage(Context context, Locale locale){
        Gson jsonParser = new Gson();
        // Only the locale is stored; the context argument is not used.
        String jsonString = jsonParser.toJson(locale );
        KvStore.getInstance().putString("APP_CUR_LANGUAGE", jsonString);
    }

    /**
     * Reads the given context's resource configuration, so once a locale has been applied there,
     * this returns that locale rather than the device setting.
     */
    public Locale getSystemLocale(Context context){
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        return locales.get(0);

    }

    /**
     * Never returns null. A missing key returns the default passed in, which is the JSON for
     * simplified Chinese. An empty string, a JSON null and unparsable text all fall back to
     * simplified Chinese. For unparsable text, the stored value is also overwritten with
     * simplified Chinese so the next read succeeds.
     */
    public Locale getSavedLocale(Context context){
        Gson jsonParser = new Gson();
        String   jsonString =  jsonParser.toJson(simplifiedChinese);
        jsonString = KvStore.getInstance().getString("APP_CUR_LANGUAGE", jsonString);
        if(TextUtils.isEmpty(jsonString)) {
            return  LocaleManager.simplifiedChinese;
        }
        try {
            Locale savedLocale = jsonParser.fromJson(jsonString,Locale.class);
            if ( savedLocale == null) {
                savedLocale = LocaleManager.simplifiedChinese;
            }
            return savedLocale ;
        }catch (Exception  ex) {
            jsonString = jsonParser.toJson(LocaleManager.simplifiedChinese);
            KvStore.getInstance().putString("APP_CUR_LANGUAGE", jsonString);
        }

        return LocaleManager.simplifiedChinese;

    }

    /**
     * Changes the application-wide resources and the JVM default locale. The locale list is set on
     * the configuration before updateConfiguration, so the update carries the saved locale.
     */
    public void applyLocale(Context context)
    {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale appCurLang =  getSavedLocale(context);
        if(appCurLang  == null ) {
            return ;
        }
         configuration.locale =  appCurLang;
        LocaleList localeList = new LocaleList(appCurLang);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        context.getApplicationContext().createConfigurationContext(configuration);
        Locale.setDefault(appCurLang);
        resources.updateConfiguration(configuration, displayMetrics);
        return ;
    }

    /**
     * Returns true only when the locale differed and was applied to this context's resources and
     * saved; otherwise nothing is written.
     */
    public boolean setLocale(Context context, Locale locale){
        if (isLocaleChanged(context, locale) ){
            Configuration config = context.getResources().getConfiguration();
            config.setLocale(locale);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            context.getResources().updateConfiguration(config, dm);
            saveLanguage(context, locale);
            return true;
        }
        return false;

    }

    /**
     * Returns a new context whose resources use the saved locale, and sets the JVM default as a
     * side effect; the original context is returned only if no locale could be read.
     */
    public Context wrapContext(Context context) {
            Resources res = context.getResources();
            DisplayMetrics displayMetrics = res.getDisplayMetrics();

            Configuration config = res.getConfiguration();
            Locale appCurLang =  getSavedLocale(context);
            if(appCurLang  == null ) {
                return context;
            }
            Locale.setDefault(appCurLang);
            config.locale = appCurLang;
            LocaleList localeList = new LocaleList(appCurLang);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context = context.createConfigurationContext(config);
            return context;
    }

}
