/*
 * Shows a single-column, searchable list of languages for one side of a pair and returns the
 * chosen one. The side comes from the "type" extra ("0" for left, anything else for right), and an
 * "isAudio" value other than "0" limits the list to entries flagged for voice. initData rebuilds
 * items from parallel arrays in CommonUtil and marks the entry matching that side's current
 * ZZApplication value; search re-runs initData and then filters the list in place. Choosing an
 * entry, or going back after a match, writes the ZZApplication fields for that side and finishes
 * with result code 100.
 */
package com.lorvatro.wenantiqu.activity.wenantools;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.adapter.multitype.MultiTypeAdapter;
import com.lorvatro.wenantiqu.util.CommonUtil;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.entity.LanguageEntity;
import com.lorvatro.wenantiqu.util.entity.LanguageViewBinder;
import com.lorvatro.wenantiqu.widgets.MyPaddingDecoration;
import com.lorvatro.wenantiqu.widgets.RecyclerViewNoBugGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectLanguageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One column, so the grid behaves as a vertical list.
	 */
	private static final int SPAN_COUNT = 1;
	
	private View rl_left_back;
	protected MultiTypeAdapter adapter;
	protected RecyclerView recyclerView;
	/**
	 * Backing list given to the adapter. initData and both search paths clear and refill it in
	 * place.
	 */
	List<LanguageEntity> items = new ArrayList<LanguageEntity>();
	private SharedPreferencesSettings sps;
	private LanguageViewBinder languageViewBinder;
	private EditText et_search;
	private Button btn_search;
	
	private String type = "0";
	private String isAudio = "0";
	/**
	 * Entry matched by initData for the current side. It stays null until a match is found and is
	 * not reset when a later run finds none.
	 */
	private LanguageEntity currLanguageEntity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_select_language);
		
		sps = new SharedPreferencesSettings(this);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
		
		type = getIntent().getStringExtra("type");
		isAudio = getIntent().getStringExtra("isAudio");
		
		rl_left_back = findViewById(R.id.rl_left_back); 
		rl_left_back.setOnClickListener(this);
		
		et_search = (EditText) findViewById(R.id.et_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		et_search.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                
                // 当输入框为空的时候进行一次数据恢复
                if (TextUtils.isEmpty(key)) {
                    items.clear();
                    initData();
                } else{
                	// Filtering always starts from the full list rebuilt by initData, so each
                	// keystroke searches all languages rather than the previous result.
                	items.clear();
                    initData();
                	List<LanguageEntity> searchList = new ArrayList<LanguageEntity>();
                	
                	for (LanguageEntity languageEntity : items) {
                		// Case-sensitive substring match on either the English name or the name.
                		if(languageEntity.getEnglishName().contains(key) || languageEntity.getName().contains(key)) {
                			searchList.add(languageEntity);
                		}
					}
                	
                	items.clear();
                	items.addAll(searchList);
                	adapter.notifyDataSetChanged();
                }
            }
        });
		
		languageViewBinder = new LanguageViewBinder();
		languageViewBinder.setItemClickListener(new LanguageViewBinder.onItemClickListener() {
			
			@Override
			public void onCheck(LanguageEntity languageEntity) {
				// Any type other than "0", including a missing extra, updates the right side.
				if("0".equals(type)) {
					ZZApplication.leftLanguageType = languageEntity.getEnglishName();
					ZZApplication.leftBDLanguageType = languageEntity.getCode();
				} else{
					ZZApplication.rightLanguageType = languageEntity.getEnglishName();
					ZZApplication.rightBDLanguageType = languageEntity.getCode();
				}
				
				Intent intent = new Intent();
				intent.putExtra("code", languageEntity.getCode());
				intent.putExtra("name", languageEntity.getName());
				intent.putExtra("englishName", languageEntity.getEnglishName());
				// Returns result code 100 with code, name and englishName extras, the same shape
				// the back button returns.
				setResult(100, intent);
				finish();
			}
		});
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		adapter = new MultiTypeAdapter();
		adapter.register(LanguageEntity.class, languageViewBinder);

		final GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(this,SPAN_COUNT);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Both branches return 1, so each row takes the single full span.
				if (items.get(position) instanceof LanguageEntity) {
					return 1;
				}
				return 1;
			}
		});

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new MyPaddingDecoration(this));
		recyclerView.setAdapter(adapter);
	}

	@Override
    protected void onResume() {
    	super.onResume();
    	// Rebuilding on every resume also drops any filter the search had applied.
    	initData();
    }
	
	public void initData() {
		items.clear();
	    
		// The four CommonUtil arrays are read at the same index, so each must be at least as long
		// as transferZHLanguages.
		for (int i = 0; i < CommonUtil.transferZHLanguages.length; i++) {
			LanguageEntity languageEntity = new LanguageEntity();
			languageEntity.setName(CommonUtil.transferZHLanguages[i]);
			languageEntity.setEnglishName(CommonUtil.transferLanguages[i]);
			languageEntity.setCode(CommonUtil.transferBDLanguages[i]);
			languageEntity.setSupportAudio(CommonUtil.supportVoiceBaiduLanguages[i]);
			languageEntity.setSelected(false);
			
			// "0" lists every language; otherwise only entries whose voice flag is "1" are listed.
			if(isAudio.equals("0")){
				items.add(languageEntity);
			} else{
				if("1".equals(CommonUtil.supportVoiceBaiduLanguages[i])) {
					items.add(languageEntity);
				}
			}
		}
		
		// If several entries share the stored English name, the last one becomes
		// currLanguageEntity.
		for(LanguageEntity languageEntity : items) {
			if ("0".equals(type)) {
				if (languageEntity.getEnglishName().equals(ZZApplication.leftLanguageType)) {
					languageEntity.setSelected(true);
					currLanguageEntity = languageEntity;
				} else {
					languageEntity.setSelected(false);
				}
			} else {
				if (languageEntity.getEnglishName().equals(ZZApplication.rightLanguageType)) {
					languageEntity.setSelected(true);
					currLanguageEntity = languageEntity;
				} else {
					languageEntity.setSelected(false);
				}
			}
        }
	    
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			String key = et_search.getText().toString();
            
            // 当输入框为空的时候进行一次数据恢复
            if (TextUtils.isEmpty(key)) {
                items.clear();
                initData();
            } else{
            	// Same rebuild-then-filter as the text watcher, so tapping search with unchanged
            	// text gives the same list.
            	items.clear();
                initData();
            	List<LanguageEntity> searchList = new ArrayList<LanguageEntity>();
            	
            	for (LanguageEntity languageEntity : items) {
            		if(languageEntity.getEnglishName().contains(key) || languageEntity.getName().contains(key)) {
            			searchList.add(languageEntity);
            		}
				}
            	
            	items.clear();
            	items.addAll(searchList);
            	adapter.notifyDataSetChanged();
            }

			break;
		case R.id.rl_left_back:
			// With no matched entry, the activity closes without setting a result.
			if (currLanguageEntity == null) {
				finish();
				break;
			}
			if ("0".equals(type)) {
				// Going back re-publishes the entry found by initData, if initData
				// matched one.
				ZZApplication.leftLanguageType = currLanguageEntity.getEnglishName();
				ZZApplication.leftBDLanguageType = currLanguageEntity.getCode();
			} else {
				ZZApplication.rightLanguageType = currLanguageEntity.getEnglishName();
				ZZApplication.rightBDLanguageType = currLanguageEntity.getCode();
			}
			
			Intent intent = new Intent();
			intent.putExtra("code", currLanguageEntity.getCode());
			intent.putExtra("name", currLanguageEntity.getName());
			intent.putExtra("englishName", currLanguageEntity.getEnglishName());
			setResult(100, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
