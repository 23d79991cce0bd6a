/*
 * Collects an education stage, a subject, a free-text request and a study period from radio groups
 * and text fields, sends them as one background request, and opens a result screen with the
 * returned text. A click on the generate button runs doVipLogic, which checks login and the
 * free-use counter. That calls startWrite, which validates the form and stores four values in
 * fields, and then setStudyPlan, which shows a waiting dialog and issues the request.
 * doInBackground reads those fields, and onSuccess or onFailure closes the dialog and reacts to
 * the reply. The stage choice is split over two radio groups and the subject over three, and
 * change listeners keep at most one checked button per topic.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.activity.ComplaintsFeedbackActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.util.CommonUtil;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.SoftHideKeyBoardUtil;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

/**
 * Serves as its own click listener; the four clickable views registered in initData all route back
 * to onClick here.
 */
public class StudyPlanActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Read for the login token, phone number and VIP state each time generation is attempted, so
	 * the current stored values are always used.
	 */
	private SharedPreferencesSettings sps;
 
    private LinearLayout iv_back_StudyPlan; // 返回键
    private TextView  tv_intro_StudyPlan; // 反馈建议按钮
 
    private EditText editText_universal_StudyPlan; //输入内容
    private TextView clear_universal_StudyPlan; //清除内容
    private TextView  text_universal_StudyPlan;
    private RadioButton radiobutton_universal_StudyPlan; // 生成文本
    
    private RadioGroup group_genre_StudyPlan; // 小初高按钮
    private RadioGroup group_genre_student_StudyPlan; // 教育阶段其他选项
    private RadioButton button_customize_student_StudyPlan; // 自定义教育阶段按钮
    private LinearLayout linear_essay_StudyPlan; //自定义件存放的父类信息框
    
    private EditText edittext_essay_StudyPlan; //自定义输入框
    private TextView text_essay_StudyPlan; //自定义输入框下边文字提醒
    
    private  RadioGroup grouptwo_genre_StudyPlan; // 语数外按钮
    private RadioGroup grouptwo_genre_student_StudyPlan; // 科目其他选项
    private RadioGroup groupthree_genre_student_StudyPlan; // 科目其他选项及自定义
    private  RadioButton radiobutton_StudyPlan; //自定义科目按钮
    private LinearLayout lineartwo_essay_StudyPlan; //自定义件存放的父类信息框
    
    private EditText edittexttwo_essay_StudyPlan; // 自定义输入框
    private TextView  texttwo_essay_StudyPlan; //自定义输入框下边文字提醒
    
    private EditText edittext_wordcount_StudyPlan; // 周期输入
 
    /**
     * These four values are set only by startWrite after every check passes, and doInBackground
     * reads them, so they hold the last accepted request until the next one.
     */
    private String textstageName; //教育阶段
    private String textsubjectName; //科目
    private String textcycleName; //学习周期
    private String textedtitext;
    /**
     * A new waiting dialog is created for each request; the null checks in onSuccess and onFailure
     * cover the case where none was ever created.
     */
    private ShowDialog showDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_study_plan);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
 
        iv_back_StudyPlan = (LinearLayout) findViewById(R.id.iv_back_StudyPlan);
        tv_intro_StudyPlan = (TextView) findViewById(R.id.tv_intro_StudyPlan);
 
        editText_universal_StudyPlan = (EditText) findViewById(R.id.editText_universal_StudyPlan);
        clear_universal_StudyPlan = (TextView) findViewById(R.id.clear_universal_StudyPlan);
        text_universal_StudyPlan = (TextView) findViewById(R.id.text_universal_StudyPlan);
        radiobutton_universal_StudyPlan = (RadioButton) findViewById(R.id.radiobutton_universal_StudyPlan); // 按钮
        
        group_genre_StudyPlan = (RadioGroup) findViewById(R.id.group_genre_StudyPlan);
        group_genre_student_StudyPlan = (RadioGroup) findViewById(R.id.group_genre_student_StudyPlan);
        button_customize_student_StudyPlan = (RadioButton) findViewById(R.id.button_customize_student_StudyPlan); // 自定义件按钮
        linear_essay_StudyPlan = (LinearLayout) findViewById(R.id.linear_essay_StudyPlan);
        
        edittext_essay_StudyPlan = (EditText) findViewById(R.id.edittext_essay_StudyPlan);
        text_essay_StudyPlan =  (TextView) findViewById(R.id.text_essay_StudyPlan);
        
        grouptwo_genre_StudyPlan = (RadioGroup) findViewById(R.id.grouptwo_genre_StudyPlan);
        grouptwo_genre_student_StudyPlan = (RadioGroup) findViewById(R.id.grouptwo_genre_student_StudyPlan);
        groupthree_genre_student_StudyPlan = (RadioGroup) findViewById(R.id.groupthree_genre_student_StudyPlan);
        radiobutton_StudyPlan = (RadioButton) findViewById(R.id.radiobutton_StudyPlan);
        lineartwo_essay_StudyPlan = (LinearLayout) findViewById(R.id.lineartwo_essay_StudyPlan);
        
        edittexttwo_essay_StudyPlan = (EditText) findViewById(R.id.edittexttwo_essay_StudyPlan);
        texttwo_essay_StudyPlan = (TextView) findViewById(R.id.texttwo_essay_StudyPlan);
        
        edittext_wordcount_StudyPlan = (EditText) findViewById(R.id.edittext_wordcount_StudyPlan);
 
        // Listeners are attached only after every view lookup above, since initData dereferences
        // all of those fields.
        initData();
    }
 
    protected void initData() {
        iv_back_StudyPlan.setOnClickListener(this);
        radiobutton_universal_StudyPlan.setOnClickListener(this);
        clear_universal_StudyPlan.setOnClickListener(this);
        tv_intro_StudyPlan.setOnClickListener(this);
        
        
        //获取教育阶段
        group_genre_StudyPlan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            // Clearing the other stage group fires that group's listener with -1, which skips its
            // own clearing, so the two groups do not keep clearing each other.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获得变更ID
                if (checkedId !=-1){
                    // 清除小初高下方的RadioGroup的选值
                    group_genre_student_StudyPlan.clearCheck();
                    group_genre_StudyPlan.check(checkedId);
                }
               
            }
        });
 
        // The same exclusivity from the lower group's side; this group also holds the custom-stage
        // button.
        group_genre_student_StudyPlan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获得变更ID
                if (checkedId !=-1){
                    // 清除小初高上方的RadioGroup的选值
                    group_genre_StudyPlan.clearCheck();
                    group_genre_student_StudyPlan.check(checkedId);
                }
                // Any other outcome, including -1 when the upper group clears this one, hides the
                // custom box and erases its text. For example, picking a button in the upper group
                // clears this group, runs the else branch, and the typed custom stage is removed.
                if (checkedId == R.id.button_customize_student_StudyPlan) {
                	linear_essay_StudyPlan.setVisibility(View.VISIBLE); //显示自定义
                } else {
                	linear_essay_StudyPlan.setVisibility(View.GONE);
                	edittext_essay_StudyPlan.getText().clear();
                }

            }
        });
        
        //获取科目
        grouptwo_genre_StudyPlan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            // A subject can come from any of three groups, so each subject listener clears the
            // other two before keeping its own choice.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获得变更ID
                if (checkedId !=-1){
                    // 清除语数外下方的RadioGroup的选值
                	grouptwo_genre_student_StudyPlan.clearCheck();
                	groupthree_genre_student_StudyPlan.clearCheck();
                    grouptwo_genre_StudyPlan.check(checkedId);
                }
               
            }
        });
 
        grouptwo_genre_student_StudyPlan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获得变更ID
                if (checkedId !=-1){
                    // 清除其他科目RadioGroup的选值
                	grouptwo_genre_StudyPlan.clearCheck();
                	groupthree_genre_student_StudyPlan.clearCheck();
                    grouptwo_genre_student_StudyPlan.check(checkedId);
                }
               

            }
        });
        
        groupthree_genre_student_StudyPlan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获得变更ID
                if (checkedId !=-1){
                    // 清除其他科目RadioGroup的选值
                	grouptwo_genre_StudyPlan.clearCheck();
                	grouptwo_genre_student_StudyPlan.clearCheck();
                    groupthree_genre_student_StudyPlan.check(checkedId);
                }
                // As with the stage, the custom subject box is shown only while its button is
                // checked; otherwise its text is erased so startWrite never appends a stale custom
                // subject.
                if (checkedId == R.id.radiobutton_StudyPlan) {
                	lineartwo_essay_StudyPlan.setVisibility(View.VISIBLE); //显示自定义
                } else {
                	lineartwo_essay_StudyPlan.setVisibility(View.GONE);
                	edittexttwo_essay_StudyPlan.getText().clear();
                }

            }
        });
        
        edittext_essay_StudyPlan.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter uses the trimmed text, so leading and trailing spaces are not
				// counted and are dropped when the text is cut.
				String texts = s.toString().trim();
				text_essay_StudyPlan.setText(texts.length()+"/20");
				
				int number = texts.length();
				// Over the limit, the field is rewritten with the first 20 trimmed characters, and
				// setText re-enters this watcher. A 25-character paste first writes 25/20, then
				// the nested call writes 20/20.
				if(number>20){
					// 控制输入不能超过最大字数
					edittext_essay_StudyPlan.setText(texts.substring(0, 20));
					Editable ea = edittext_essay_StudyPlan.getText();
					// Moves the cursor to the end of the shortened text.
					Selection.setSelection(ea, 20);
				}
				
			}
		});
        
        // Same 20-character limit and counter as the custom stage box, applied to the custom
        // subject box.
        edittexttwo_essay_StudyPlan.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String texts = s.toString().trim();
				texttwo_essay_StudyPlan.setText(texts.length()+"/20");
				
				int number = texts.length();
				if(number>20){
					// 控制输入不能超过最大字数
					edittexttwo_essay_StudyPlan.setText(texts.substring(0, 20));
					Editable ea = edittexttwo_essay_StudyPlan.getText();
					Selection.setSelection(ea, 20);
				}
				
			}
		});
        
        
        editText_universal_StudyPlan.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String texts = s.toString().trim();
				text_universal_StudyPlan.setText(texts.length()+"/1000");
				
				int number = texts.length();
				// The main request field allows 1000 characters and also warns with a toast before
				// cutting. The nested call from setText is already within the limit, so the toast
				// appears once per overflow.
				if(number>1000){
					// 控制输入不能超过最大字数
					Toast.makeText(StudyPlanActivity.this,
							getString(R.string.font_counts_over_composition),
							Toast.LENGTH_SHORT).show();
					editText_universal_StudyPlan.setText(texts.substring(0, 1000));
					Editable ea = editText_universal_StudyPlan.getText();
					Selection.setSelection(ea, 1000);
				}
				
			}
		});
    }
 
    /**
     * Plain concatenation with no separator. An unchecked group gives an empty string, so only the
     * checked group and any typed custom text contribute. For example, stage text from the upper
     * group plus two empty strings gives that stage text unchanged.
     */
    private String combineSelectedContent(final String value1, final String value2, final String value3) {
        final StringBuilder builder = new StringBuilder();
        builder.append(value1);
        builder.append(value2);
        builder.append(value3);
        return builder.toString();
    }
 
    /**
     * Four-part form used for the subject: the three subject groups plus the custom subject text.
     */
    private String combineSelectedTone(final String value1, final String value2, final String value3,  final String value4) {
        final StringBuilder builder = new StringBuilder();
        builder.append(value1);
        builder.append(value2);
        builder.append(value3);
        builder.append(value4);
        return builder.toString();
    }
 
    /**
     * Returns the label of the checked button. When nothing is checked the id is -1, and as long
     * as every child has an id, no child matches and the empty string is returned.
     */
    private String getRadioText(RadioGroup group) {
        String text = "";
        int radioButtonId = group.getCheckedRadioButtonId();
        for (int ii = 0; ii < group.getChildCount(); ii++) {
            // Every direct child must be a RadioButton; any other view here makes the cast throw.
            RadioButton radioButton = (RadioButton) group.getChildAt(ii);
            if (radioButton.getId() == radioButtonId) {
                text = radioButton.getText().toString();
                return text;
            }
        }
        return text;
    }
 
    /**
     * The checks are separate ifs, not a chain, but each view has a distinct id, so one click
     * matches at most one branch.
     */
    @Override
    public void onClick(View v) {
    
    	// Generation starts in doVipLogic rather than startWrite, so the login and free-use checks
    	// come first.
    	if ( v.getId()==R.id.radiobutton_universal_StudyPlan) {
			doVipLogic(this);
		}
		if ( v.getId()==R.id.clear_universal_StudyPlan) {

			// One listener serves both dialog buttons; only the positive one changes anything.
			DialogInterface.OnClickListener dialogOnclicListener=new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
						case AlertDialog.BUTTON_POSITIVE:
							editText_universal_StudyPlan.setText("");
							// Clearing the field already triggers its watcher, which writes the
							// same 0/1000, so this line repeats that value.
							text_universal_StudyPlan.setText("0"+"/"+1000);
							break;
						case AlertDialog.BUTTON_NEGATIVE:
							break;
						default:
							break;
					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
					.setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
					.setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);

			AlertDialog dialog = builder.create();
			dialog.show();
			// Window attributes are changed after show, once the dialog window exists; a null
			// window keeps the default layout.
			Window dialogWindow = dialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setGravity(Gravity.CENTER);

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialogWindow.getAttributes());
				// Multiplying by 1.0 keeps the full screen width, e.g. 1080 pixels on a
				// 1080-pixel-wide display.
				lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F); //宽度设置为屏幕宽度
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialogWindow.setAttributes(lp);
			}
		}
        if (v.getId() == R.id.iv_back_StudyPlan) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_StudyPlan) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }
    //开始生成
    public void startWrite(){
    	//教育阶段
    	String stageName = getRadioText(group_genre_StudyPlan);
 
    	//学生
    	String studentName = getRadioText(group_genre_student_StudyPlan);
    	
    	//课程
    	String subjectName = getRadioText(grouptwo_genre_StudyPlan);
    	
    	//课程
    	String subjectNameone = getRadioText(grouptwo_genre_student_StudyPlan);
    	
    	//课程
    	String subjectNametwo = getRadioText(groupthree_genre_student_StudyPlan);

    	// Visibility of the custom boxes stands for whether a custom button is checked, because
    	// the radio listeners show a box only in that case.
    	View cusStagelayout = linear_essay_StudyPlan;
    	View cusSubjectlayout = lineartwo_essay_StudyPlan;
    	//自定义教育阶段
    	String cusStageName = edittext_essay_StudyPlan.getText().toString().trim();
		//自定义科目
    	String cusSubjectName = edittexttwo_essay_StudyPlan.getText().toString().trim();
        //自定义内容
		String customTxt = editText_universal_StudyPlan.getText().toString().trim();
 
        //自定义周期
        String cycleName = edittext_wordcount_StudyPlan.getText().toString().trim();
        
        //以上必传
        //tokenId
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        // A missing token or phone opens the login screen and drops the request before any field
        // is checked.
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(phone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        
       // Checks stop at the first failure, so only one toast appears. The order is: empty visible
       // custom stage, empty visible custom subject, empty content, no stage, no subject, empty
       // period.
       if(cusStagelayout.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(cusStageName)){
    	   Toast.makeText(this, "自定义教育阶段不可为空", Toast.LENGTH_SHORT).show(); 
    	   return;
       } 
       
       if(cusSubjectlayout.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(cusSubjectName)){
    	   Toast.makeText(this, "自定义科目不可为空", Toast.LENGTH_SHORT).show(); 
    	   return;
       }
       
       
       if (TextUtils.isEmpty(customTxt)) {
           Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
           return;
       }
       
       // When the custom stage button is checked, its label is part of this string, so an empty
       // custom stage is caught by the visibility check above rather than here.
       String textvalueStage = combineSelectedContent(stageName, studentName, cusStageName);
       if (TextUtils.isEmpty(textvalueStage)) {
           Toast.makeText(this, "请选择教育阶段", Toast.LENGTH_SHORT).show();
           return;
       }
       
       
       String textvalueSubject = combineSelectedTone(subjectName, subjectNameone, subjectNametwo, cusSubjectName);
       if (TextUtils.isEmpty(textvalueSubject)) {
           Toast.makeText(this, "请选择科目", Toast.LENGTH_SHORT).show();
           return;
       }
       
       // The period is only checked for being non-empty; its text is sent as typed after trimming.
       if (TextUtils.isEmpty(cycleName)) {
           Toast.makeText(this, "请输入学习周期", Toast.LENGTH_SHORT).show();
           return;
       }
       
       // Fields are filled only after every check passes, so a rejected attempt leaves the
       // previous values as they were.
       textedtitext = customTxt;//内容
       textstageName = combineSelectedContent(stageName, studentName, cusStageName);
       textsubjectName = combineSelectedTone(subjectName, subjectNameone, subjectNametwo, cusSubjectName);
       textcycleName = cycleName;//周期
       setStudyPlan();
       
       
    }
    
    /**
     * Gatekeeper for generation. It requires a login, and when the ad flag is on and the user is
     * not VIP, it enforces a per-phone free-use counter through DBHelper before calling
     * startWrite.
     */
    public void doVipLogic( final Context context ) {

        String tokenId = sps.getPreferenceValue("tokenid", "");
        String mobile = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(mobile)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }

        if(ZZApplication.isShowAd){
            String vipState = sps.getPreferenceValue("vipState", "");
            // A missing VIP state counts as non-VIP.
            if(TextUtils.isEmpty(vipState)){
                vipState="0";
            }
            if(!"1".equals(vipState)){
                DBHelper dbHelper = new DBHelper(context);
                // The counter row is keyed by the phone number and this fixed mark, so each phone
                // has a single counter for this path.
                String uniquemark="0";
                if(dbHelper.isExistsUserFreeCount(mobile,uniquemark)){
                    String freeCont = dbHelper.getAllFreeCount(mobile,uniquemark);
                    // Long.parseLong throws on a non-numeric stored value, and nothing in this
                    // method catches it.
                    long freeCount = Long.parseLong(freeCont);
                    // Blocks once the stored count exceeds the limit. With a limit of 3, stored
                    // values 0 to 3 pass and become 1 to 4, and the next call with 4 shows this
                    // dialog.
                    if(freeCount > ZZApplication.aiFreeCount){

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Back presses and outside taps do not close this dialog; only its two
                        // buttons do.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent it = new Intent(context,VipPayActivity.class);
                                startActivity(it);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                        return;
                    }else{
                        // The raised count is stored before startWrite runs its form checks.
                        freeCount++;
                        dbHelper.updateFreeCount(mobile,uniquemark,String.valueOf(freeCount));
                    }
                }else{
                    // On first use for this phone, a counter row is created and generation
                    // proceeds without comparing against the limit.
                    dbHelper.insertFreeCount(mobile,uniquemark);
                }
            }
        }

        // Reached for VIP users, when the ad flag is off, or when the free count still allows a
        // use.
        startWrite();
    }
    
    /** 
     * 执行操作
     */
    public void setStudyPlan() {
    
        // The waiting dialog is shown before the request starts; onSuccess and onFailure both
        // dismiss it.
        String message = getString(R.string.ai_writeing);
        showDialog = new ShowDialog(this, message);
        showDialog.show();
    
        // This is the request code that doInBackground answers using the stored fields.
        request(SealHttpAction.REQUEST_CODE_setStudyPlan);
    }
    
    /**
     * Uses the values startWrite stored. Any other request code returns null, which onSuccess
     * handles by closing the dialog.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {

        
            case SealHttpAction.REQUEST_CODE_setStudyPlan:
                // Argument order is content, stage, subject, then period.
                return action.openaiStudyPlan(textedtitext,textstageName,textsubjectName,textcycleName);
            default:
                break;
        }
        return null;
    }
    
    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes the shared progress dialog from DialogMaker, which is separate from showDialog.
        DialogMaker.dismissProgressDialog();
        try {
            // A null result closes the progress dialog for request 340 and returns.
            if (result == null) {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
                return;
            }
            if(requestCode == SealHttpAction.REQUEST_CODE_setStudyPlan) {
                try{
                    if(null!=showDialog){
                        showDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The reply must be a JSON string. A cast or parse error is only printed, so
                    // the user sees nothing further once the dialog is gone.
                    String resultParam = (String) result;
                    JSONObject jsonObject = new JSONObject(resultParam);
                    int code = jsonObject.getInt("code");
                    // Code 200 passes the data string to the result screen. Codes 356, 358 and 359
                    // show the server message in a dialog, and any other code shows it as a toast.
                    if (code == 200) {

                        Intent it = new Intent(this,CreateResultActivity.class);
                        it.putExtra("result", jsonObject.getString("data"));
                        startActivity(it);


                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                    } else {
                        String message = jsonObject.getString("message");
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        // A failed request only closes the waiting dialog and shows no message; an error while
        // dismissing is printed rather than thrown.
        try{
            if(null!=showDialog){
                showDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
