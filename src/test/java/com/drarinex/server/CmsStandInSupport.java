package com.drarinex.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import app.pay.UserOrderService;
import app.settings.KvStore;

/**
 * Points every test run at a stand-in of the maker's server on loopback (system property
 * "cms.host", read by CmsHost) and trusts its self-signed certificate (made here with keytool).
 * Robolectric loads this plugin (META-INF/services) before each test; the stand-in runs as a
 * process of its own (the JDK's TLS does not run in Robolectric's sandbox), once per JVM.
 */
public class CmsStandInSupport implements TestEnvironmentLifecyclePlugin {
    private static final String PASSWORD = "standin";
    private static String host;
    private static File keyStore;
    private static File gifDir;

    @Override
    public void onSetupApplicationState() {
        try {
            System.setProperty("cms.host", standIn());
        } catch (Exception e) {
            // Still loopback only: nothing listens on the discard port.
            System.setProperty("cms.host", "127.0.0.1:9");
        }
    }

    /** host:port of this JVM's stand-in (started on first use). */
    public static synchronized String standIn() throws Exception {
        if (host == null) {
            host = start(CmsStandIn.class);
        }
        return host;
    }

    /** The folder whose sub-folders (categories) of *.gif files the stand-in serves. */
    public static File gifDir() throws Exception {
        standIn();
        return gifDir;
    }

    /**
     * Starts a stand-in process from the main class given (CmsStandIn or a test's subclass) on a
     * free loopback port, serving gifDir(); it stops with this JVM. Returns its host:port.
     */
    public static synchronized String start(Class<?> mainClass) throws Exception {
        if (keyStore == null) {
            File dir = Files.createTempDirectory("cms-standin").toFile();
            keyStore = new File(dir, "standin.p12");
            gifDir = new File(dir, "bqb");
            gifDir.mkdirs();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(dir)));
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "EC", "-validity", "2", "-dname", "CN=127.0.0.1",
                    "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", keyStore.getPath(), "-storepass", PASSWORD)
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        }
        String cp = root(CmsStandIn.class) + File.pathSeparator + root(mainClass);
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, mainClass.getName(),
                "0", gifDir.getPath(), keyStore.getPath(), PASSWORD, "stdin")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        Matcher m = Pattern.compile("https://(\\S+)").matcher(line == null ? "" : line);
        if (!m.find()) {
            throw new IllegalStateException("stand-in did not start: " + line);
        }
        return m.group(1);
    }

    /**
     * Plays WeChat after the user agreed to sign in: hands the auth code to WXEntryActivity.onResp
     * and waits until the app stored the user the stand-in answered. Returns that user's id.
     */
    public static String wechatLogin(String authCode) {
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup();
        WXEntryActivity entry = controller.get();
        String before = KvStore.getInstance().getString("APP_WXLOGIN_USER_ID", "");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = authCode;
        entry.onResp(resp);
        // It finished itself; the system then takes it down.
        controller.pause().stop().destroy();
        TestSupport.waitUntil(() -> UserOrderService.getInstance().getUserOrder().isResponseValid()
                && !KvStore.getInstance().getString("APP_WXLOGIN_USER_ID", "").equals(before), 20);
        return KvStore.getInstance().getString("APP_WXLOGIN_USER_ID", "");
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The class-path folder a class file was loaded from. */
    private static String root(Class<?> type) throws Exception {
        String name = type.getName().replace('.', '/') + ".class";
        String file = new File(type.getClassLoader().getResource(name).toURI()).getPath();
        return file.substring(0, file.length() - name.length());
    }
}
