/*
 * Builds real PDF, .docx and .doc files in a temporary folder, opens the result screen on each by
 * type and path, and compares the extracted text. A copy tap must put that text on the clipboard.
 * An unreadable file must leave the text empty and show an error toast.
 */
package com.lorvatro.wenantiqu.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResultWordActivityTest {
    /**
     * Each test gets a fresh folder, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens the result screen on the file and waits until it shows text or an error toast. */
    private ResultWordActivity open(String type, File file) {
        Intent intent = new Intent().putExtra("type", type).putExtra("path", file.getPath());
        ResultWordActivity result = Robolectric.buildActivity(ResultWordActivity.class, intent).setup().get();
        TextView content = result.findViewById(R.id.tv_content);
        // The wait stops on the first text or on any toast, so a failed read ends it instead of
        // timing out.
        TestHelper.waitFor(() -> content.length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return result;
    }

    private static String content(ResultWordActivity result) {
        return ((TextView) result.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void pdfTextIsShownAndCopied() throws Exception {
        File pdf = folder.newFile("report.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream stream = new PDPageContentStream(document, page)) {
                stream.beginText();
                stream.setFont(PDType1Font.HELVETICA, 12);
                // Writes one Helvetica line near the top of the page. The shown text is trimmed
                // before comparing, so only the words must match.
                stream.newLineAtOffset(50, 700);
                stream.showText("Quarterly report");
                stream.endText();
            }
            document.save(pdf);
        }
        // The screen is opened with type "4" for the PDF.
        ResultWordActivity result = open("4", pdf);
        assertEquals("Quarterly report", content(result).trim());

        result.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the shown text.
        assertEquals(content(result), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wordFilesShowTheirParagraphsAndABrokenOneTheErrorToast() throws Exception {
        File docx = folder.newFile("letter.docx");
        // Builds a docx cut down to its main part: a zip holding only word/document.xml.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            // The second paragraph has two runs, and xml:space preserve keeps the leading space,
            // so they join to "second part".
            zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + "<w:p><w:r><w:t>第一段</w:t></w:r></w:p>"
                    + "<w:p><w:r><w:t>second</w:t></w:r><w:r><w:t xml:space=\"preserve\"> part</w:t></w:r></w:p>"
                    + "</w:body></w:document>").getBytes(StandardCharsets.UTF_8));
        }
        // Each paragraph ends with a newline, including the last one.
        assertEquals("第一段\nsecond part\n", content(open("3", docx)));

        File doc = folder.newFile("old.doc");
        // An old binary Word file from the test resources is opened with the same type "3".
        try (InputStream in = getClass().getResourceAsStream("/old.doc")) {
            Files.copy(in, doc.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Carriage returns are dropped and both ends trimmed, so only the paragraph text and the
        // line break count.
        assertEquals("旧版文档的第一段\n第二段 Word 97", content(open("3", doc)).replace("\r", "").trim());

        // newFile leaves this file empty, so neither reader can parse it.
        File broken = folder.newFile("broken.doc");
        ResultWordActivity result = open("3", broken);
        assertEquals("", content(result));
        assertEquals("文件读取失败", ShadowToast.getTextOfLatestToast());
    }
}
