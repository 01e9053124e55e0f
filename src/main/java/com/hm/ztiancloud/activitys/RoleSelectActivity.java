/*
 * Lets a user pick which role-specific main screen to open. It reads the cached admin login token
 * and gives each of the five buttons a click handler that starts that role's screen, passing the
 * button's label as "KEY_NAME", and then calls back(). A button is made visible only when the
 * token reports the matching role.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AdminCLoudToken;
import com.hm.ztiancloud.utils.UtilityTool;

public class RoleSelectActivity extends BasicActivity {
	private AdminCLoudToken adminParserBean;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_role_select);
	}

	@Override
	protected void initData() {
		// The role checks below dereference this without a null check, so a login token must
		// already be cached before this screen opens.
		adminParserBean =UtilityTool.getAdminCLoudLoginParserBean();
		final Button adminLoginBtn = (Button) findViewById(R.id.adminLoginBtn);
		final Button adminServerBtn = (Button) findViewById(R.id.adminServerBtn);
		final Button adminCgServerBtn = (Button) findViewById(R.id.adminCgServerBtn);
		final Button adminMtWorkBtn = (Button) findViewById(R.id.adminMtWorkBtn);
		final Button adminStoreWorkBtn = (Button) findViewById(R.id.adminStoreWorkBtn);
		// Each of the five handlers follows the same pattern: start the role screen with the
		// button's own text as "KEY_NAME", then call back() right away.
		adminLoginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoleSelectActivity.this, AdminMainActivity.class);
				intent.putExtra("KEY_NAME", adminLoginBtn.getText().toString());
				startActivity(intent);
				back();
			}
		});
		adminServerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoleSelectActivity.this, ServerMainActivity.class);
				intent.putExtra("KEY_NAME", adminServerBtn.getText().toString());
				startActivity(intent);
				back();
			}
		});
		adminCgServerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoleSelectActivity.this, ServerCgMainActivity.class);
				intent.putExtra("KEY_NAME", adminCgServerBtn.getText().toString());
				startActivity(intent);
				back();
				
			}
		});
		adminMtWorkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoleSelectActivity.this, WorkerMainActivity.class);
				intent.putExtra("KEY_NAME", adminMtWorkBtn.getText().toString());
				startActivity(intent);
				back();
			}
		});
		
		adminStoreWorkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoleSelectActivity.this, StoreWorkerMainActivity.class);
				intent.putExtra("KEY_NAME", adminStoreWorkBtn.getText().toString());
				startActivity(intent);
				back();
			}
		});
		
		// Only VISIBLE is ever set here, so a button whose role check is false keeps the
		// visibility from the layout. A token holding several roles shows several buttons.
		if(adminParserBean.isLeader()){
			adminLoginBtn.setVisibility(View.VISIBLE);
		}
		if(adminParserBean.isServicer()){
			adminServerBtn.setVisibility(View.VISIBLE);
		}
		if(adminParserBean.isCgServicer()){
			adminCgServerBtn.setVisibility(View.VISIBLE);
		}
		if(adminParserBean.ship_port_worker()){
			adminMtWorkBtn.setVisibility(View.VISIBLE);
		}
		if(adminParserBean.storefh_worker()){
			adminStoreWorkBtn.setVisibility(View.VISIBLE);
		}
	}
}
