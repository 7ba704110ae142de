/*
 * Each test calls a helper directly, as the app's screens would, and asserts on what Robolectric's
 * shadows record: dialogs, toasts, started Intents, files and preferences. LoginActivity serves as
 * a ready screen for helpers that need an Activity. The Ktor HttpClient comes from the Koin
 * context the application set up. Download tests fetch files from the ApiServer's classes folder,
 * whose URL depends on the server started for that test.
 */
package com.torbeto.easylearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerInitializer;

import com.torbeto.easylearning.utils.Decompress;
import com.torbeto.easylearning.utils.FolderHistory;
import com.torbeto.easylearning.utils.Presenter;
import com.torbeto.easylearning.utils.ProgressDialog;
import com.torbeto.easylearning.utils.Utils;
import com.torbeto.easylearning.views.LoginActivity;
import com.torbeto.easylearning.views.video_downloading.model.DownloadResult;
import com.torbeto.easylearning.views.video_downloading.utils.ExtensionsKt;
import com.torbeto.easylearning.views.video_downloading.utils.GlobalKoinComponent;
import com.wang.avi.AVLoadingIndicatorView;

import io.ktor.client.HttpClient;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.ApiServer;

/** The helpers, called as their callers call them inside MyApplication. */
public class HelpersTest extends AppHarness {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup takes the activity through create, start, resume and visible, so its views exist and
     * have sizes.
     */
    private static LoginActivity screen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static HttpClient ktor() {
        // Koin's get, called from Java with no qualifier and no parameters, returns the HttpClient
        // the app registered.
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(HttpClient.class), null, null);
    }

    private String classUrl(String name) {
        // Example: for motion.mp4, a base URL containing video/public/api/ gets that part replaced
        // by classes/motion.mp4, and the host and port stay as they were.
        return server.baseUrl().replace("video/public/api/", "classes/" + name);
    }

    @Test
    public void decompressExtractsFilesAndFoldersButNothingOutsideTheTargetAndFailsSilently() throws Exception {
        File dir = Files.createTempDirectory("unzip").toFile();
        File zip = new File(dir, "notes.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entries are a plain file, a folder entry, a file inside that folder, a file
            // whose folder has no entry of its own, and two names that climb out with ../. Each
            // file's content is its own name, so the reads below show where it landed.
            for (String name : new String[]{"a.txt", "chapter/", "chapter/b.txt", "part/c.txt", "../evil.txt", "../notes2.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/"))
                    out.write(name.getBytes());
                out.closeEntry();
            }
        }
        boolean[] complete = new boolean[1];
        // The target is a subfolder of dir, so ../evil.txt and ../notes2.txt would resolve into
        // dir itself, and the checks on dir show that nothing was written there.
        String location = dir.getPath() + "/notes/";
        new Decompress(screen(), zip.getPath(), location, () -> complete[0] = true).execute();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> complete[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("a.txt", new String(Files.readAllBytes(new File(location, "a.txt").toPath())));
        assertEquals("chapter/b.txt", new String(Files.readAllBytes(new File(location, "chapter/b.txt").toPath())));
        // part/c.txt has no folder entry before it, so this shows that its folder is created when
        // the file is extracted.
        assertEquals("part/c.txt", new String(Files.readAllBytes(new File(location, "part/c.txt").toPath())));
        assertFalse(new File(dir, "evil.txt").exists());
        assertFalse(new File(dir, "notes2.txt").exists());

        complete[0] = false;
        // Overwriting the archive with plain text makes extraction fail. The wait is for the
        // dialog to close, and the callback must never have run, so a failure is silent.
        Files.write(zip.toPath(), "not a zip".getBytes());
        new Decompress(screen(), zip.getPath(), location, () -> complete[0] = true).execute();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(complete[0]);
    }

    @Test
    public void downloadFileWritesTheFileOrReportsAnHttpErrorWithoutWriting() throws Exception {
        File file = new File(app.getCacheDir(), "motion.mp4");
        List<Boolean> results = new ArrayList<>();
        // missing.mp4 comes first and must report false with no file written, and motion.mp4 then
        // reports true.
        for (String name : new String[]{"missing.mp4", "motion.mp4"}) {
            // runBlocking bridges into the suspend downloadFile, and the Java lambda passes its
            // continuation on as the last argument.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                    ExtensionsKt.downloadFile(ktor(), file, classUrl(name), (ok, c) -> {
                        results.add(ok);
                        if (!ok)
                            assertFalse(file.exists());
                        return Unit.INSTANCE;
                    }, continuation));
        }
        assertEquals(List.of(false, true), results);
        File served = new File(ApiServer.CLASSES_DIR, "motion.mp4");
        // Comparing the contents before the lengths match could read a file that is only partly
        // written.
        waitUntil(() -> file.length() == served.length()); // the file's writer coroutine may still be running
        assertEquals(new String(Files.readAllBytes(served.toPath())), new String(Files.readAllBytes(file.toPath())));
    }

    @SuppressWarnings("unchecked")
    private List<DownloadResult> downloadFlow(File file, String url) throws InterruptedException {
        // toList collects every emitted DownloadResult into the new list that runBlocking returns,
        // which is why the cast is unchecked.
        return (List<DownloadResult>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                FlowKt.toList(ExtensionsKt.downloadFile(ktor(), file, url), new ArrayList<>(), (kotlin.coroutines.Continuation) continuation));
    }

    @Test
    public void downloadFlowEmitsProgressThenSuccessOrAnError() throws Exception {
        File file = new File(app.getCacheDir(), "triangles.mp4");
        List<DownloadResult> results = downloadFlow(file, classUrl("triangles.mp4"));
        // Only the tail is checked, because the test does not fix how many Progress emissions come
        // first. The flow must end with Progress(100) followed by Success.
        assertEquals(new DownloadResult.Progress(100), results.get(results.size() - 2));
        assertSame(DownloadResult.Success.INSTANCE, results.get(results.size() - 1));
        assertEquals(new File(ApiServer.CLASSES_DIR, "triangles.mp4").length(), file.length());

        // A missing class yields exactly one Error, with this message and no cause, and no
        // Progress before it.
        assertEquals(List.of(new DownloadResult.Error("File not downloaded", null)), downloadFlow(file, classUrl("missing.mp4")));
    }

    @Test
    public void openFileStartsAViewerThroughTheFileProviderOnlyForAKnownType() throws Exception {
        // Registers mp4 so that openFile can find a type for it. notes.unknownext below gets no
        // mapping, and so no activity is started for it.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        Activity activity = screen();
        File downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        ExtensionsKt.openFile(activity, new File(downloads, "Motion.mp4"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        // The Uri uses the app's FileProvider authority rather than a file path, and the viewer is
        // granted read access only.
        assertEquals("com.torbeto.easylearning.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/Motion.mp4"));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());

        ExtensionsKt.openFile(activity, new File(downloads, "notes.unknownext"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showToastShowsTheMessageOnTheGivenColour() {
        Activity activity = screen();
        new Utils(activity).showToast(R.color.colorFailure, activity.findViewById(R.id.loginCardView), "Saved");
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Saved", ((TextView) toast.findViewById(R.id.toastMessageTextView)).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.colorFailure),
                ((ColorDrawable) toast.findViewById(R.id.customToastLayout).getBackground()).getColor());
    }

    @Test
    public void singleButtonAlertLogsOutOnlyWhenAnActionIsRequired() {
        Activity activity = screen();
        app.getSharedPreferences("applicationData", Context.MODE_PRIVATE).edit().putBoolean("loggedStatus", true).commit();
        new Utils(activity).singleButtonAlert(false, "Note", "Saved offline", "Fine");
        assertEquals("Saved offline", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentTextView)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.okTextView).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With false, OK only closes the dialog: no activity starts and the stored login flag
        // survives.
        assertTrue(app.getSharedPreferences("applicationData", Context.MODE_PRIVATE).contains("loggedStatus"));

        new Utils(activity).singleButtonAlert(true, "Session", "Please log in again", "Log in");
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.okTextView);
        assertEquals("Log in", ok.getText().toString());
        ok.performClick();
        // With true, OK removes the login flag from applicationData and starts LoginActivity with
        // NEW_TASK and CLEAR_TASK, so Back cannot return to the old screens.
        assertFalse(app.getSharedPreferences("applicationData", Context.MODE_PRIVATE).contains("loggedStatus"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void getNumDaysCountsBothEndsOfAFutureDateAndZeroOtherwise() {
        Utils utils = new Utils(app);
        LocalDate today = LocalDate.now();
        for (int ahead : new int[]{1, 40, 400})
            assertEquals(ahead + 1, utils.getNumDays(today.plusDays(ahead).toString(), "yyyy-MM-dd"));
        assertEquals(0, utils.getNumDays(today.toString(), "yyyy-MM-dd"));
        assertEquals(0, utils.getNumDays(today.minusDays(3).toString(), "yyyy-MM-dd"));
        assertEquals(0, utils.getNumDays("next week", "yyyy-MM-dd"));
    }

    @Test
    public void locateViewGivesTheViewsRectangleOnScreen() {
        Activity activity = screen();
        View card = activity.findViewById(R.id.loginCardView);
        int[] location = new int[2];
        card.getLocationOnScreen(location);
        Rect rect = new Utils(activity).locateView(card);
        // The expected rectangle is built from getLocationOnScreen plus the view's width and
        // height, so it is measured on the screen, not in the parent. A null view gives null.
        assertEquals(new Rect(location[0], location[1], location[0] + card.getWidth(), location[1] + card.getHeight()), rect);
        assertTrue(rect.width() > 0);
        assertNull(new Utils(activity).locateView(null));
    }

    @Test
    public void networkCountsOnlyWhenThereIsAnActiveNetwork() {
        assertTrue(Utils.isNetworkConnected(RuntimeEnvironment.getApplication()));
        // Clearing the active network is enough to make the check fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Utils.isNetworkConnected(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void presenterAlertsFinishOrStayAsAskedAndNoClosesTheLogoutQuestion() {
        Activity activity = screen();
        // The third argument picks what OK does: 2 leaves the activity running and 1 finishes it,
        // as the two clicks show.
        new Presenter(activity).singleButtonAlert("Warning", "Try later", 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.okTextView).performClick();
        assertFalse(activity.isFinishing());
        new Presenter(activity).singleButtonAlert("Warning", "Try later", 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.okTextView).performClick();
        assertTrue(activity.isFinishing());

        new Presenter(activity).twoButtonAlert(true, "Confirm Action", "Are you sure want to logout ?");
        Dialog question = ShadowDialog.getLatestDialog();
        // No only dismisses the question, and no activity is started.
        question.findViewById(R.id.noTextView).performClick();
        assertFalse(question.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void progressDialogShowsAndDismissesItsFullScreenLoader() {
        ProgressDialog progressDialog = new ProgressDialog(screen());
        progressDialog.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AVLoadingIndicatorView loader = dialog.findViewById(R.id.progressLoading);
        assertEquals(View.VISIBLE, loader.getVisibility());
        progressDialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void folderHistoryAndTheWorkManagerFromKoin() {
        // The first history entry is a folder named Easy Learning under the app's cache directory,
        // ending in a slash.
        assertEquals("/data/user/0/com.torbeto.easylearning/cache/Easy Learning/", new FolderHistory().getHistory().peek());

        // Running WorkManager's initializer provider sets up the default WorkManager, and Koin
        // must hand back that same instance.
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.torbeto.easylearning.workmanager-init");
        assertSame(WorkManager.getInstance(app), GlobalKoinComponent.INSTANCE.getWorkManager());
    }
}
