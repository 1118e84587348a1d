/*
 * Mixed helpers for ads, the version code, media Uris, the settings screen and PDF export.
 * isShowAd and getVersionCode read the application context through Bmob.getApplicationContext
 * instead of taking a Context. createPDFFile picks a directory by Android version, writes the
 * bytes from buildPdf and turns success or any exception into a message string. buildPdf folds the
 * text into fixed-width lines on A4 pages and assembles the PDF text by hand, counting offsets for
 * the cross-reference table.
 */
package com.dalletra.app.translateonline.Tools;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import com.dalletra.app.translateonline.Constants.GlobalInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.bmob.v3.Bmob;

/**
 * @描述：通用工具
 */
public class Tools {

    /**
     * Together these give up to 30 lines of at most 30 chars per page.
     */
    private static final int PDF_LINE_CHARS = 30;   // PDF每行最多字数
    private static final int PDF_PAGE_LINES = 30;   // PDF每页最多行数

    // 远程配置开启广告(IsHuaWeiUp)且不是会员时才显示广告
    public static boolean isShowAd() {
        Context context = Bmob.getApplicationContext();
        // A member sees no ad even when getIsHuaWeiUp is true.
        return GlobalInfo.getIsHuaWeiUp(context) && !GlobalInfo.getIsMember(context);
    }

    // 当前程序的版本号
    public static int getVersionCode() {
        Context context = Bmob.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the version code cannot be read.
            return 0;
        }
    }

    // Android 10 以上用图片路径换取媒体库的 content Uri
    public static Uri getAndroidTenImageContentUri(Context context, String path) {
        // Looks up the MediaStore row whose DATA column equals the path and builds the content Uri
        // from its _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
            } finally {
                // The finally block closes the cursor on the early return as well.
                cursor.close();
            }
        }
        // 媒体库中没有则插入一条
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // When the insert yields null, a file Uri for the path is returned instead.
        return uri != null ? uri : Uri.fromFile(new File(path));
    }

    // 按名称取drawable资源id
    public static int getBitmapByName(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 把文字保存为MJPDFFile目录下的PDF文件，成功返回含文件位置的提示，失败返回 ""
     */
    public static String createPDFFile(Context context, String text) {
        try {
            File dir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the app-specific Documents directory is used; earlier versions
                // write under the root of shared external storage.
                dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "MJPDFFile");
            } else {
                dir = new File(Environment.getExternalStorageDirectory(), "MJPDFFile");
            }
            // The result of mkdirs is not checked; a missing directory shows up as an exception
            // from FileOutputStream, which the catch turns into "".
            dir.mkdirs();
            File file = new File(dir, "PDF_" + System.currentTimeMillis() + ".pdf");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(buildPdf(text));
            }
            return "保存成功，文件位置：" + file.getAbsolutePath();
        } catch (Exception e) {
            // Every exception, I/O or permission related, maps to the same empty string.
            return "";
        }
    }

    // 打开本应用的系统设置页
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 手写一个简单的PDF：A4页面，中文字体 STSong-Light（UniGB-UCS2-H，不嵌入，由阅读器提供），
     * 每行文字写成UTF-16BE的十六进制串。内容全是ASCII，所以字符数即字节数，用来算xref偏移
     */
    private static byte[] buildPdf(String text) {
        // 按换行拆分，过长的行再按字数折行
        List<String> lines = new ArrayList<>();
        // Removing \r turns CRLF into LF; the -1 limit keeps trailing empty strings, so "a\n"
        // yields "a" and then an empty line.
        for (String line : text.replace("\r", "").split("\n", -1)) {
            // The do-while adds an empty line once, so blank lines survive; a 70-char line becomes
            // pieces of 30, 30 and 10.
            do {
                int end = Math.min(PDF_LINE_CHARS, line.length());
                // When the 30th char is the first half of a surrogate pair, it moves to the next
                // piece with its partner, so this piece holds 29 chars.
                if (end < line.length() && Character.isHighSurrogate(line.charAt(end - 1))) {
                    end--;
                }
                lines.add(line.substring(0, end));
                line = line.substring(end);
            } while (!line.isEmpty());
        }
        // Rounds up: 65 lines give (65 + 29) / 30 = 3 pages; empty text still yields one empty
        // line and so one page.
        int pageCount = (lines.size() + PDF_PAGE_LINES - 1) / PDF_PAGE_LINES;

        // 对象：1目录 2页树 3字体 4CID字体 5字体描述 之后每页两个（页面、内容）
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        // Objects 1 to 5 are fixed, so page i is object 6 + 2i and its content stream 7 + 2i: page
        // 0 uses 6 and 7, page 1 uses 8 and 9.
        for (int i = 0; i < pageCount; i++) {
            kids.append(6 + i * 2).append(" 0 R ");
        }
        List<String> objects = new ArrayList<>();
        // List index plus one is the object number, so the order of these adds must match the
        // numbers referenced inside the dictionaries.
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pageCount + " >>");
        objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H"
                + " /DescendantFonts [4 0 R] >>");
        objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
                + " /FontDescriptor 5 0 R /DW 1000 /W [1 95 500 814 939 500] >>");
        objects.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
                + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
        for (int i = 0; i < pageCount; i++) {
            StringBuilder content = new StringBuilder("BT\n/F1 16 Tf\n24 TL\n50 786 Td\n");
            // Page i covers lines i*30 up to (i+1)*30, cut short on the last page.
            for (int j = i * PDF_PAGE_LINES; j < Math.min(lines.size(), (i + 1) * PDF_PAGE_LINES); j++) {
                content.append('<');
                for (char c : lines.get(j).toCharArray()) {
                    // Each UTF-16 char becomes four uppercase hex digits, e.g. 'A' gives 0041,
                    // matching the UCS2 encoding; a surrogate pair becomes two such groups.
                    content.append(String.format(Locale.US, "%04X", (int) c));
                }
                content.append("> Tj T*\n");
            }
            content.append("ET\n");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842]"
                    + " /Resources << /Font << /F1 3 0 R >> >> /Contents " + (7 + i * 2) + " 0 R >>");
            // content holds only ASCII, so its char count equals the stream's byte length.
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "endstream");
        }
        for (int i = 0; i < objects.size(); i++) {
            // The offset is taken before the "N 0 obj" header, which is where an xref entry
            // points.
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }

        int xrefOffset = pdf.length();
        // Entry 0 is the fixed free entry, so the table and /Size count objects.size() + 1.
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // %010d pads each offset to ten digits, keeping every entry at the 20 bytes the PDF
            // format requires.
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\n")
                .append("startxref\n").append(xrefOffset).append("\n%%EOF\n");
        // Every character written is ASCII, so offsets counted in chars are byte offsets.
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
