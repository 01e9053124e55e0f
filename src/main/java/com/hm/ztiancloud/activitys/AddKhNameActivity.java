/*
 * Lets the user choose a customer company by typing part of its name and returns the choice to the
 * caller. Each edit calls getListByName, which posts the text as companyName. A reply replaces the
 * adapter's list only if its query still matches the field. Tapping a row sets KEY_VALUE to that
 * row's chnname and vendorid joined by a comma, returns RESULT_OK and finishes.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.CompanyUserListDataAdapter;
import com.hm.ztiancloud.domains.CompanyUserBean;
import com.hm.ztiancloud.domains.SjNameAndTelParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AddKhNameActivity extends BasicActivity {
	private SjNameAndTelParserBean sjXmDhBean;
	private EditText Name_ed;
	private ListView listview;
	/**
	 * Holds the current matches. Each accepted reply replaces its list, and row taps read from it.
	 */
	private CompanyUserListDataAdapter sjadapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_si_xm);
		showBack();
		getIntent().getStringExtra("KEY_VALUE");
		Name_ed = (EditText) findViewById(R.id.Name_ed);
		showTitle("客户名称");
		// Plain text input, so company names can be typed freely.
		Name_ed.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	@Override
	protected void initData() {

		Name_ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit sends a request, including when the field is cleared. The list shows
				// only a response whose query matches the text currently in the field.
				if (s != null) {
					String content2 = s.toString();
					getListByName(content2);
				}
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		// Starts empty until the first reply arrives.
		sjadapter = new CompanyUserListDataAdapter(
				new ArrayList<CompanyUserBean.CompanyUserItemBean>());
		listview.setAdapter(sjadapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent data = new Intent();
				// The caller receives "chnname,vendorid" and has to split on the comma.
				data.putExtra(
						"KEY_VALUE",
						sjadapter.getList().get(position).getChnname()
								.concat(",")
								.concat(sjadapter.getList().get(position)
										.getVendorid()));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void getListByName(final String content2) {
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("companyName", content2);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramsMap);
		requestBean.setParseClass(CompanyUserBean.class);
		ServerUtil.getListByName(requestBean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						// Replies can arrive out of order. For example, if the reply for "ab"
						// arrives after the field already holds "abc", it is dropped.
						if (!content2.equals(Name_ed.getText().toString())) {
							return;
						}
						CompanyUserBean data = (CompanyUserBean) paramObject;
						// A null parse result is reported as a possible login elsewhere rather
						// than as an empty list.
						if (data == null) {
							showToastShort("您的账号可能在别处登录，请重新登录");
							return;
						}
						if (200 == data.getCode()) {
							// Replaces the list wholesale, so the rows always reflect the latest
							// accepted query alone.
							sjadapter.setList(data.getData());
							sjadapter.notifyDataSetChanged();
						} else {
							// Any other code shows the server's message and leaves the previous
							// matches on screen.
							showToastShort(data.getMessage());
						}
					}

					@Override
					public void fail() {
					}
				});
			}
		});
	}
}
