/*
 * Robolectric tests of the picture features. Photo and batch translate go through the image
 * picker, with OCR and translation answered by the local server started once per class. A blank
 * picture yields no text, and a fake media provider feeds the picker grid that Glide draws.
 * Picasso loads a banner and the country flags. Pictures come from the test resource hello.png,
 * copied into the app's files directory. The picker is answered by feeding its result intent back
 * to the hub. Worker threads do the slow work, so the tests poll with waitFor, which idles the
 * main looper between checks.
 */
package com.dalletra.app.translateonline;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletra.app.translateonline.Activity.AbroadTranslateActivity;
import com.dalletra.app.translateonline.Activity.ApiTranslateResultActivity;
import com.dalletra.app.translateonline.Activity.BatchTranslateActivity;
import com.dalletra.app.translateonline.Activity.LoginActivity;
import com.dalletra.app.translateonline.Activity.TakePictureTranslateActivity;
import com.dalletra.app.translateonline.Activity.TranslateResultActivity;
import com.dalletra.app.translateonline.Adapter.GlideImageLoader;
import com.dalletra.app.translateonline.Adapter.PicassoImageLoader;
import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.bmobObject.WXUserRecord;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.ImagePickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dalletra.app.translateonline.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @BeforeClass
    public static void server() throws Exception {
        // startServer creates the server only once per JVM, but sets the properties again for
        // every class.
        startServer();
    }

    /** hello.png ("HELLO WORLD") copied from the test resources into the app's files. */
    private String hello(String name) throws Exception {
        // REPLACE_EXISTING because tests reuse the same file names.
        File file = new File(app().getFilesDir(), name);
        // getResourceAsStream returns null when the resource is missing, and Files.copy then
        // fails.
        try (InputStream in = getClass().getResourceAsStream("/hello.png")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }

    /** Clicks a hub button and answers the picker it opens with the given paths. */
    private static void pick(TakePictureTranslateActivity hub, int button, String... paths) {
        click(hub, button);
        // The hub's start is recorded both for result and as a plain start; the plain entry is
        // popped so a later follow() does not pick up the picker.
        Intent req = shadowOf(hub).getNextStartedActivityForResult().intent;
        shadowOf(hub).getNextStartedActivity();   // the picker, also listed as started
        assertEquals(ImagePickerActivity.class.getName(), req.getComponent().getClassName());
        // RESULT_OK with EXTRA_SELECT_IMAGES is how the hub learns the chosen paths, in the order
        // given.
        shadowOf(hub).receiveResult(req, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, new ArrayList<>(Arrays.asList(paths))));
        idle();
    }

    @Test
    public void photoTranslateShowsTranslation() throws Exception {
        TakePictureTranslateActivity hub = start(TakePictureTranslateActivity.class);
        pick(hub, R.id.photo_translate_Button, hello("hello.png"));
        // OCR and translation finish on worker threads, so the test waits until the hub has
        // started something before following it.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        TranslateResultActivity result = follow(hub, TranslateResultActivity.class);
        String shown = ((TextView) result.findViewById(R.id.translate_result_TextView)).getText().toString();
        assertTrue(shown, shown.contains("你好世界"));   // "HELLO WORLD" read and translated
    }

    @Test
    public void photoWithoutWordsSaysSo() throws Exception {
        // An all-white 400x120 PNG with nothing for OCR to read.
        File blank = new File(app().getFilesDir(), "blank.png");
        try (OutputStream out = new FileOutputStream(blank)) {
            Bitmap bitmap = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFFFFFFFF);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TakePictureTranslateActivity hub = start(TakePictureTranslateActivity.class);
        pick(hub, R.id.photo_translate_Button, blank.getPath());
        // The toast text is the app's message when no text was found; no result screen may be
        // started after it.
        waitFor(() -> "未识别到文字".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void batchTranslateFillsEditorTranslatesAndSaves() throws Exception {
        TakePictureTranslateActivity hub = start(TakePictureTranslateActivity.class);
        // Two copies of the same picture, read in pick order.
        pick(hub, R.id.batch_translate_Button, hello("a.png"), hello("b.png"));
        BatchTranslateActivity batch = follow(hub, BatchTranslateActivity.class);
        EditText editor = batch.findViewById(R.id.ready_translate_EditText);
        // The editor holds each picture's text followed by a separator, once per picture.
        String words = "HELLO WORLD 。HELLO WORLD 。";
        waitFor(() -> editor.getText().toString().equals(words));

        // The translate button passes the editor text, English to Chinese, to
        // ApiTranslateResultActivity; endsWith allows text placed before it.
        click(batch, R.id.goto_translate_Button);
        Intent translate = shadowOf(batch).getNextStartedActivity();
        assertEquals(ApiTranslateResultActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals("en", translate.getStringExtra("HTML_FROM_LANGUAGE"));
        assertEquals("zh", translate.getStringExtra("HTML_TO_LANGUAGE"));
        assertTrue(translate.getStringExtra("HTML_FROM_TRANSLATE_CONTENT").endsWith(words));

        // With no user name stored, saving opens LoginActivity and writes no WXUserRecord row.
        click(batch, R.id.save_result_Button);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(batch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rows(new FindListenerOf<WXUserRecord>() {}).isEmpty());

        // Once a name is stored, one click saves exactly one row with that nick and the editor
        // text.
        GlobalInfo.setUserName(app(), "reader");
        click(batch, R.id.save_result_Button);
        List<WXUserRecord> saved = rows(new FindListenerOf<WXUserRecord>() {});
        assertEquals(1, saved.size());
        assertEquals("reader", saved.get(0).getWxUserNick());
        assertEquals(words, saved.get(0).getResultContent());
    }

    /** The media store: rows of _id and _data for the files given, filtered by "_data = ?". */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test share one list; a row's
         * _id is its index plus one.
         */
        static final List<String> FILES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < FILES.size(); i++) {
                if (args != null && !args[0].equals(FILES.get(i))) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = "_id".equals(projection[c]) ? (Object) (i + 1L) : FILES.get(i);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Turns the URI's last segment back into an index, so .../2 opens FILES.get(1); a
            // segment that is not a number throws NumberFormatException.
            String path = FILES.get((int) Long.parseLong(uri.getLastPathSegment()) - 1);
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The width of the bitmap shown (placeholders logo_64 and ad_pic_bg: 64, nation_flag_default: 48). */
    private static int width(ImageView view) {
        Drawable d = view.getDrawable();
        // -1 when nothing is drawn or the drawable is not a bitmap, so width checks stay false.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    @Test
    public void pickerDrawsThroughGlideLoaders() throws Exception {
        // Empties the shared list of anything an earlier test left in it.
        FakeMedia.FILES.clear();
        FakeMedia.FILES.addAll(Arrays.asList(hello("a.png"), hello("b.png")));
        // Registered under the authority "media" so the picker's media queries reach FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        TakePictureTranslateActivity hub = start(TakePictureTranslateActivity.class);
        click(hub, R.id.batch_translate_Button);
        // The picker is built from the hub's own request intent, so it receives the hub's extras.
        ImagePickerActivity picker = start(ImagePickerActivity.class,
                shadowOf(hub).getNextStartedActivityForResult().intent);

        // Child 0 of the picker layout is the grid and child 1 the confirm control; the test
        // depends on that order.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) layout.getChildAt(0);
        assertEquals(2, grid.getCount());
        for (int i = 0; i < 2; i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            // Each cell first shows the 64-pixel placeholder; a wider bitmap means the picture
            // itself has arrived.
            waitFor(() -> width(cell) > 64);   // the picture, not logo_64
            grid.performItemClick(cell, i, i);
        }
        // Confirming returns RESULT_OK with the picked paths, in pick order, equal to FILES.
        layout.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(FakeMedia.FILES,
                shadowOf(picker).getResultIntent().getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES));

        ImageView view = new ImageView(hub);
        // Giving the view a size lets the loader scale to it.
        view.layout(0, 0, 100, 100);
        new GlideImageLoader().loadImage(view, FakeMedia.FILES.get(0));
        waitFor(() -> width(view) > 64);
    }

    /** Runs the clock too: Picasso batches its answers on a delayed message of its own thread. */
    private static void waitForWidth(ImageView view, int width) throws InterruptedException {
        waitFor(() -> {
            // Each poll moves the looper clock forward 50 ms so Picasso's delayed batch runs, then
            // checks for the exact width.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return width(view) == width;
        });
    }

    @Test
    public void picassoLoadsBannerAndFlags() throws Exception {
        ImageView banner = new ImageView(app());
        banner.layout(0, 0, 200, 60);
        new PicassoImageLoader().displayImage(app(), "file://" + hello("banner.png"), banner);
        // The placeholder is set synchronously, before any loading.
        assertEquals(64, width(banner));   // ad_pic_bg at once
        waitForWidth(banner, 200);         // the 400x120 image fit() to the view

        AbroadTranslateActivity abroad = start(AbroadTranslateActivity.class);
        ListView list = abroad.findViewById(R.id.country_listview);
        // Index 1 because the list's header sits at 0.
        ViewGroup row = (ViewGroup) list.getChildAt(1);   // 0 is the header
        assertEquals("日本", ((TextView) row.findViewById(R.id.country_name_textView)).getText().toString());
        waitForWidth((ImageView) row.findViewById(R.id.country_imageView), 40);   // the flag, resized to 40x30
    }
}
