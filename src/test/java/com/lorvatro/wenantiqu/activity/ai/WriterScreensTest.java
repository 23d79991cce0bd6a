/*
 * Walks rows of space-separated columns and, for each, signs in a new user, opens the named writer
 * screen the way the app does, then drives it through write. Column 0 picks the route: digits go
 * through AiSubFragment.onButtonClick with that function id, an ll_ view id is tapped on the tools
 * tab, and "-" builds the activity directly. Column 1 plus "Activity" names the class in this
 * package, and column 2 is the method under /aiwrite/. write checks the empty press, number-field
 * limits and a filled send, where every key must match something typed, chosen or listed as a
 * constant, and then a custom-choice resend. generate confirms each request and the result screen
 * it opens.
 */
package com.lorvatro.wenantiqu.activity.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.activity.NewMainActivity;
import com.lorvatro.wenantiqu.fragment.AiSubFragment;
import com.lorvatro.wenantiqu.server.AiWriteApi;
import com.lorvatro.wenantiqu.server.StubServer;
import com.lorvatro.wenantiqu.util.entity.FunctionBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Every AI writer screen, opened from its card as a fresh signed-in user within the free quota:
 * generate on an empty form only shows a toast; its word count (if any) stops at its limit; a
 * filled form (each shown field typed in, the first choice of each option group) goes to the
 * screen's own /aiwrite/{method} with what was entered, and the reply's data opens
 * CreateResultActivity; each "自定义" choice then sends its custom text instead of a listed one.
 */
@RunWith(RobolectricTestRunner.class)
public class WriterScreensTest {
    /**
     * One screen a row: the function id of its card on the AI tab (or the id of its tile on the tools tab,
     * or "-" when nothing opens it), the screen, the method it calls, then its word-count limit and
     * the fields it sends as constants, if any.
     */
    private static final String[] ACNE_WARNING_TO_CROSSTALK_SCRIPT = {
            "820 AcneWarning openaiAcneWarning", "216 Agreement openaiAgreementTemp",
            "703 AiDesword openaiAiDesWords", "244 AnnualSummary openaiAnnualSummary",
            "821 Antithetical openaiAntithetical", "806 Apologies openaiApologies 2000",
            "400 ArticleExp openaiArticleExp 2000", "405 ArticleMain openaiArticleSummary",
            "817 AskForLeave openaiAskForLeave", "605 BrandBrief openaiBrandBrief", "815 BreakUp openaiBreakUp",
            "241 BusinessPlan openaiBusinessPlanning", "906 BuyComment openaiBuyContent 200",
            "305 Catchopen openaiEyeCatchOpen", "416 Character openaiCharacterization",
            "801 ChefDish openaiChefDish", "812 CityWalk openaiCityWalkGl", "500 Composition openaiComPosition 1000",
            "814 Computer openaiComputerFailure", "246 Congra openaiCongratulations", "606 ContentWn openaiContentWn",
            "101 CopyWrite openaiCopyWriter", "223 CoverLetter openaiCoverLetter", "202 Creationweek openaiWeekly",
            "412 CrosstalkScript openaiCrossTalk"};
    private static final String[] CUSTOMER_REPLY_TO_HORROR_STORY = {
            "900 CustomerReply openaiCustomerReply", "807 DatingGuidance openaiDatingGuidance 2000",
            "808 DatingInvite openaiDatingInvite 2000", "238 Deed openaiDeed", "818 Delivery openaiDeliveryReview",
            "301 DeliveryCopy openaiDeliveryWn", "501 Discipline openaiDiscipline", "209 Document openaiDocumentAide",
            "231 Documents openaiDocuments", "904 ECommerce openaiECommerce 1000",
            "511 EnglishSpelling openaiEnglishInspect", "509 EssayWriting openaiEssayWriting",
            "242 EveningPlan openaiEveningPlan", "232 EventPlan openaiEventPlanning", "510 Exam openaiReviewAide",
            "205 Excel openaiExcelFormula", "804 Favorable openaiFavorableTitle", "813 FilmReview openaiFilmReview",
            "418 Folktale openaiFolkTales", "106 Friends openaiFriends", "803 GiveName openaiGiveName",
            "508 Gktheme openaiGkTheme", "506 Graduate openaiPostgraduate", "819 HomemadeTea openaiHomemadeTea",
            "410 HorrorStory openaiHorrorOutline"};
    private static final String[] INSPIRATION_TO_PATENT = {
            "104 Inspiration openaiContentInspiration", "214 InterviewTip openaiInterview", "- Jointly openaiJointly",
            "213 KPISc openaiKPISc", "215 LessonPlan openaiLessonPlan", "811 LifeTips openaiLifeTips",
            "203 Mail openaiMail", "600 MarketTitle openaiMarketingTitle", "303 Marketing openaiMarketingArticle",
            "102 Media openaiNewMediaWrite 2000", "212 MeetingMin openaiMeetingMin",
            "503 MilitaryTraining openaiMilitaryTraining", "200 Monthly openaiReports", "701 MoodDiary openaiMoodDiary",
            "308 Movies openaiMoviesSpeak", "310 NetworkHotspots openaiHotspotText", "240 NewsMaking openaiNewsMaking",
            "221 NoticeTell openaiNotice", "247 Notification openaiNotification", "401 Novel openaiNovel 2000",
            "413 NovelOutline openaiNovelOutline", "414 OpenaiLyrics openaiLyrics", "304 OralBroad openaiOralBroad",
            "109 Parenting openaiParenting", "229 Patent openaiPatentTechnology"};
    private static final String[] PERSONAL_INTRO_TO_REPORTS = {
            "700 PersonalIntro openaiPersonalIntro", "225 Plan openaiActivityPlan", "306 PlotDesign openaiPlotDesign",
            "403 Poetry openaiPoetry", "406 Polishing openaiTextPolishing", "504 PostRead openaiMovie",
            "208 Pptout openaiPPTOutline", "903 ProductCopy openaiProductTitle", "905 ProductHead openaiProductHead",
            "602 ProductHighlights openaiProductHighlights", "222 Project openaiProjectTime",
            "248 PromotionPlan openaiPromotionPlan", "407 Proofread openaiProofread", "607 Propaganda openaiPropaganda",
            "415 Prose openaiProse", "105 QuestionAns openaiQuestionAns 2000", "204 Recruit openaiRecruit",
            "239 RectificationReport openaiRectificationReport", "908 RedMarketing openaiRedMarketing",
            "103 RedRecommend openaiRedRecommend 2000", "907 RedShopBrief openaiRedShopBrief",
            "902 ReplyEvaluate openaiReplyToComment", "224 Replyto openaiReplyToTheBoss",
            "245 ReportWork openaiReportOnWork", "201 Reports openaiWriteReport"};
    private static final String[] REST_DP_TO_TEACHER = {
            "800 RestDp openaiRestaurantDp 2000", "211 ResumeOpt openaiRequestAide typeNum=15",
            "404 Rewrites openaiRewriteS", "ll_weiyuanchuang RewritesWenan openaiRewriteS", "909 SaltedFish openaiSaltedFish",
            "822 ScenicSpot openaiScenicSpot", "218 Schedule openaiSchedule", "302 Script openaiScript",
            "809 SelfIntroduction openaiSelfIntroduction 2000", "901 SellPoint openaiSellingPoint 2000",
            "702 SendBless openaiSendBlessings", "402 Sequel openaiContinuation 2000",
            "ll_duanluoxuxie SequelAI openaiContinuation 2000", "228 SizeEstimation openaiSizeEstimation",
            "604 Slogan openaiSloganCreate", "603 Sloganguang openaiSlogan", "307 SpInspiration openaiSpInspiration",
            "217 SpeechDraft openaiSpeechDraft 2000", "411 SpeechScript openaiSpeechText",
            "810 StarSign openaiStarSign", "816 Storiette openaiStoriette", "502 StudyPlan openaiStudyPlan",
            "234 Summarize openaiSummarize", "110 Summary openaiSummarys", "206 Swot openaiSwotAnalysis",
            "220 Takinginter openaiTakingInterview", "219 Teacher openaiTeacherRemark"};
    private static final String[] STUDY_TO_YEAR_END_SUMMARY = {
            "207 Study openaiIndustryStudy", "230 Teaching openaiTeachingPlan", "409 TenYearLate openaiTenYearsLater",
            "507 ThesisHeadline openaiOpeningReport", "505 ThesisOutline openaiThesisText",
            "601 TitleSeo openaiTitleSeo", "227 TopicEntry openaiTopicEntryPoint",
            "802 TourismMethod openaiTourismMethod", "408 Translate openaiTranslate",
            "100 Universal openaiNormalAiWrite", "ll_zhinengxuezuo UniversalAIWrite openaiNormalAiWrite",
            "309 VideoCommentary openaiExplainOrally", "300 VideoScript openaiVideoScript",
            "107 WananchiAuthor openaiWananchiAuthor", "108 WananchiTitle openaiWananchiTitle 10",
            "311 WeMedia openaiWeMedia", "226 Website openaiWebsite", "805 WeightLoss openaiSlimmingJh",
            "210 WorkReport openaiReporting", "243 Workplan openaiWorkPlanAiWrite", "236 WritePlan openaiWriteAPlan",
            "235 WriteReflect openaiWritingReflec", "237 WriteSpeech openaiManuscript",
            "417 WriteStory openaiWritingStories", "233 YearEndSummary openaiYearEndSummary"};

    /**
     * Kept static so it is not reset with each new test instance, giving every row a different
     * phone.
     */
    private static int users;
    private final StubServer server = TestHelper.server();

    @Test
    public void acneWarningToCrosstalkScript() throws Exception {
        writeEach(ACNE_WARNING_TO_CROSSTALK_SCRIPT);
    }

    @Test
    public void customerReplyToHorrorStory() throws Exception {
        writeEach(CUSTOMER_REPLY_TO_HORROR_STORY);
    }

    @Test
    public void inspirationToPatent() throws Exception {
        writeEach(INSPIRATION_TO_PATENT);
    }

    @Test
    public void personalIntroToReports() throws Exception {
        writeEach(PERSONAL_INTRO_TO_REPORTS);
    }

    @Test
    public void restDpToTeacher() throws Exception {
        writeEach(REST_DP_TO_TEACHER);
    }

    @Test
    public void studyToYearEndSummary() throws Exception {
        writeEach(STUDY_TO_YEAR_END_SUMMARY);
    }

    private void writeEach(String[] rows) throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The loop keeps the last AiSubFragment among the main screen's fragments; if there is
        // none, cards stays null and the first numeric row fails.
        AiSubFragment cards = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            cards = page instanceof AiSubFragment ? (AiSubFragment) page : cards;
        }
        for (String row : rows) {
            // For example, "906 BuyComment openaiBuyContent 200" gives route 906,
            // BuyCommentActivity, path /aiwrite/openaiBuyContent and limit 200.
            String[] cols = row.split(" ");
            // A new user per row keeps every screen within the free quota and away from earlier
            // rows' state.
            signInFresh();
            // Class names are built in this test's package, so every listed screen must live in
            // the same package as this test.
            Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + cols[1] + "Activity")
                    .asSubclass(Activity.class);
            Activity screen;
            if (cols[0].matches("\\d+")) {
                FunctionBean card = new FunctionBean();
                card.setFunctionId(cols[0]);
                cards.onButtonClick(card);
                screen = TestHelper.startNext(main, type);
            } else if (cols[0].startsWith("ll_")) {
                main.findViewById(R.id.tv_tab_tools).performClick();
                // advance(0) lets the tab switch run, so the tile is shown before its id is looked
                // up.
                TestHelper.advance(0);
                // getIdentifier resolves the ll_ name as an id resource of the app's package at
                // run time.
                main.findViewById(main.getResources().getIdentifier(cols[0], "id", main.getPackageName())).performClick();
                screen = TestHelper.startNext(main, type);
            } else {
                // A "-" row has no entry point, so the activity is built directly.
                screen = Robolectric.buildActivity(type).setup().get();
            }
            write(screen, cols);
            // Each screen is finished once checked, while the main screen stays open for the next
            // row.
            screen.finish();
        }
    }

    private void signInFresh() {
        // %04d pads the counter to four digits, so the third call signs in as 13700000003, an
        // eleven-digit number.
        TestHelper.signIn("1370000" + String.format("%04d", ++users));
    }

    private void write(Activity screen, String[] cols) throws Exception {
        String name = cols[1];
        String path = "/aiwrite/" + cols[2];
        View root = screen.findViewById(android.R.id.content);
        // The generate button is found by its label rather than by an id, since ids differ between
        // screens.
        View generate = TestHelper.findText(root, "开始生成");
        // Baseline of calls to this screen's path, used to index the calls the presses below add.
        int sent = server.received(path).size();

        // Nothing entered: a toast names what is missing, nothing is sent.
        int toasts = ShadowToast.shownToastCount();
        generate.performClick();
        assertEquals(name, toasts + 1, ShadowToast.shownToastCount());
        // Waiting 200 lets a late request or start show up before asserting that neither happened.
        TestHelper.advance(200);
        assertNull(name, shadowOf(screen).peekNextStartedActivity());
        assertEquals(name, sent, server.received(path).size());

        List<EditText> fields = new ArrayList<>();
        List<RadioGroup> groups = new ArrayList<>();
        // collect does not descend into a RadioGroup, so fields are only those outside option
        // groups.
        collect(root, fields, groups);
        // A word count stops at its limit, whether typed past it or set above it.
        if (cols.length > 3 && cols[3].matches("\\d+")) {
            for (EditText field : fields) {
                // TYPE_MASK_CLASS keeps only the class bits, so number fields match even with
                // signed or decimal flags set.
                if ((field.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
                    field.setText(cols[3]);
                    field.append("9");
                    assertEquals(name, cols[3], field.getText().toString());
                    field.setText("");
                }
            }
        }

        List<RadioButton> custom = new ArrayList<>();
        for (RadioGroup group : groups) {
            // Walks buttons last to first: every 自定义 button is set aside for later, and the button
            // at index 0 is clicked unless it is itself 自定义.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                RadioButton button = (RadioButton) group.getChildAt(i);
                if ("自定义".contentEquals(button.getText())) {
                    custom.add(button);
                } else if (i == 0) {
                    button.performClick();
                }
            }
        }
        // fill is run after the choices, so fields those choices revealed are typed into as well.
        List<String> typed = fill(root, "输入");
        List<String> chosen = new ArrayList<>();
        // Collected after the clicks, so chosen holds the text of every checked button, including
        // any checked by default.
        checkedTexts(root, chosen);
        JSONObject body = generate(screen, generate, path, sent);
        // The text key must be exactly one of the typed values, not just contain one.
        assertTrue(name + " " + body, typed.contains(body.getString("text")));
        List<String> values = new ArrayList<>();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = body.getString(key);
            values.add(value);
            // A value counts as entered if it contains a chosen or typed text, or if key=value
            // equals a constant from column 3 on; ResumeOpt's row, for example, allows typeNum=15.
            boolean entered = contains(value, chosen) || contains(value, typed);
            for (int i = 3; i < cols.length; i++) {
                entered |= cols[i].equals(key + "=" + value);
            }
            assertTrue(name + " sent " + key + "=" + value, entered);
        }
        // No value may repeat, so one entry cannot be sent under two keys.
        assertEquals(name + " sends each entry once " + body, values.size(), new HashSet<>(values).size());

        // Each "自定义" choice sends its own text, in place of a listed choice.
        if (!custom.isEmpty()) {
            for (RadioButton button : custom) {
                // Clicking the custom choices may show further fields, which the next fill
                // reaches.
                button.performClick();
            }
            // fill types only into shown fields that are still empty, which after the first round
            // are those that became visible since, and it uses 自填 as the prefix.
            List<String> own = fill(root, "自填");
            // sent + 1 because the first filled send already added one call, so the new call sits
            // at that index.
            body = generate(screen, generate, path, sent + 1);
            for (String text : own) {
                boolean found = false;
                for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String value = body.getString(keys.next());
                    // The custom text may be sent alone or prefixed by 自定义, and either way must
                    // lead the value.
                    found |= value.startsWith(text) || value.startsWith("自定义" + text);
                }
                assertTrue(name + " sends " + text + " " + body, found);
            }
        }
    }

    /** Presses generate; the request reaches the screen's path and its reply's data opens the result. */
    private JSONObject generate(Activity screen, View generate, String path, int sent) throws Exception {
        generate.performClick();
        // Waits with peek, then takes the intent with get, which removes it so the next press
        // waits for a fresh start.
        TestHelper.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateResultActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one new request per press.
        assertEquals(sent + 1, server.received(path).size());
        StubServer.Call call = server.received(path).get(sent);
        // The result extra must equal AiWriteApi.prompt built from the method name and the body
        // received, which ties what the screen shows to what it sent.
        assertEquals(AiWriteApi.prompt(path.substring("/aiwrite/".length()), call.body), next.getStringExtra("result"));
        return call.body;
    }

    /** Types into every shown empty field (a number where it takes numbers); returns what was typed. */
    private static List<String> fill(View root, String prefix) {
        List<EditText> fields = new ArrayList<>();
        collect(root, fields, new ArrayList<>());
        List<String> typed = new ArrayList<>();
        for (EditText field : fields) {
            if (field.isShown() && field.getText().length() == 0) {
                boolean number = (field.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER;
                // Values depend on how many fields were typed before. Number fields get 2, 3 and
                // so on, and text fields get the prefix plus 甲 advanced by that count, so every
                // value is distinct. The third field, for example, gets 4 or the prefix plus the
                // character two code points after 甲.
                field.setText(number ? String.valueOf(2 + typed.size()) : prefix + (char) ('甲' + typed.size()));
                typed.add(field.getText().toString());
            }
        }
        return typed;
    }

    /**
     * Depth-first: an EditText or RadioGroup is recorded without looking inside it.
     */
    private static void collect(View view, List<EditText> fields, List<RadioGroup> groups) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof RadioGroup) {
            groups.add((RadioGroup) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields, groups);
            }
        }
    }

    /**
     * Unlike collect, this descends through every group, RadioGroups included, to reach the
     * buttons.
     */
    private static void checkedTexts(View view, List<String> chosen) {
        if (view instanceof RadioButton && ((RadioButton) view).isChecked()) {
            chosen.add(((RadioButton) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkedTexts(((ViewGroup) view).getChildAt(i), chosen);
            }
        }
    }

    /**
     * Substring match, so a sent value that embeds a typed or chosen text among other words still
     * counts.
     */
    private static boolean contains(String value, List<String> parts) {
        for (String part : parts) {
            if (value.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
