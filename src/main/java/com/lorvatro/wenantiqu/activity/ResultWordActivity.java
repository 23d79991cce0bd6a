/*
 * Reads one local document into plain text off the main thread and shows it with a copy button.
 * onCreate takes the path and type from the intent and starts request 1. doInBackground picks a
 * reader by file name and wraps every error in HttpException, which sends it to onFailure;
 * onSuccess puts the text in the view. The copy button copies whatever the view holds at the
 * moment of the click.
 */
package com.lorvatro.wenantiqu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FileIOUtils;
import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.pdfbox.text.PDFTextStripper;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Shows the text of the file at the extra "path" and copies it. A text file is shown as it is, a
 * PDF through PDFBox, a .docx by the paragraphs of its word/document.xml and an old .doc through
 * POI's WordExtractor; a file it cannot read shows the error toast. The extra "type" is "3" Word,
 * "4" PDF or "9" text.
 */
public class ResultWordActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_content;
    private String type;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_word);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        type = getIntent().getStringExtra("type");
        path = getIntent().getStringExtra("path");
        ((TextView) findViewById(R.id.tv_title)).setText(new File(path).getName());
        tv_content = findViewById(R.id.tv_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        // doInBackground does not check the request code, because this screen runs only the one
        // job.
        request(1);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        File file = new File(path);
        // Lower-casing lets REPORT.PDF and report.pdf take the same branch. The extension is
        // checked before the type extra, so a .pdf file is read as PDF whatever type says.
        String name = file.getName().toLowerCase();
        try {
            if (name.endsWith(".pdf")) {
                try (PDDocument document = PDDocument.load(file)) {
                    return new PDFTextStripper().getText(document);
                }
            } else if (name.endsWith(".docx")) {
                return docxText(file);
            } else if (name.endsWith(".doc")) {
                try (WordExtractor extractor = new WordExtractor(new FileInputStream(file))) {
                    return extractor.getText();
                }
            } else if ("9".equals(type)) {
                // The type extra is used only for names without a known extension. notes.txt with
                // type "9" is read as UTF-8 text, while the same file with type "4" reaches the
                // IOException and ends in the read-failed toast.
                return FileIOUtils.readFile2String(file, "UTF-8");
            }
            throw new IOException("cannot read " + name);
        } catch (Exception e) {
            // doInBackground may only throw HttpException, so PDF, POI, zip and parser errors are
            // all wrapped to reach the failure callback.
            throw new HttpException(e.getMessage(), e);
        }
    }

    /** The paragraphs of a .docx: the text runs (w:t) of each w:p in word/document.xml, a line each. */
    private static String docxText(File file) throws Exception {
        try (ZipFile zip = new ZipFile(file);
             InputStream in = zip.getInputStream(zip.getEntry("word/document.xml"))) {
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces on, getNamespace returns the full URI and getName the local name, so
            // w:t and w:p match whatever prefix the file uses.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, "UTF-8");
            StringBuilder text = new StringBuilder();
            String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && ns.equals(parser.getNamespace()) && "t".equals(parser.getName())) {
                    // nextText leaves the parser on the run's end tag, so the loop carries on
                    // after it. Runs in one paragraph are joined with nothing between them: the
                    // runs Hi and " there" in one w:p give "Hi there\n".
                    text.append(parser.nextText());
                } else if (event == XmlPullParser.END_TAG && ns.equals(parser.getNamespace()) && "p".equals(parser.getName())) {
                    text.append('\n');
                }
            }
            return text.toString();
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        tv_content.setText((String) result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        Toast.makeText(this, R.string.files_read_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", tv_content.getText().toString()));
                Toast.makeText(this, R.string.files_copied, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
