/*
 * Shows a single map-mode fragment in fragment_content under the tag "ONE", with a "列表" title
 * button that either closes this screen or opens InFactoryCarITabActivity. If the intent carries a
 * KEY_FROM extra, the button just finishes. Otherwise it starts InFactoryCarITabActivity and
 * passes this class's name as that screen's KEY_FROM. The fragment is added only on a fresh start.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.fragemnts.FragmentFhMapModeFragment;
import com.hm.ztiancloud.utils.UtilityTool;

public class FhMapModeActivity extends BasicFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fh_map_mode);
        showBack();
        showTitle("");
        final String from = this.getIntent().getStringExtra("KEY_FROM");

        showRightBtn("列表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A caller-supplied KEY_FROM means closing returns to the previous screen, so a
                // second list screen is not stacked on top.
                if (UtilityTool.isNotNull(from)) {
                    finish();

                } else {
                    startActivity(new Intent(FhMapModeActivity.this, InFactoryCarITabActivity.class)
                            .putExtra("KEY_FROM", FhMapModeActivity.class.getName()));

                }
            }
        });
      // savedInstanceState is null only on a fresh start; after recreation initData is skipped and
      // the fragment manager restores the tagged fragment.
      if (savedInstanceState == null) initData()  ;
    }

    protected void initData() {
        FragmentFhMapModeFragment fragmentFhMapModeFragment;

        LocationsParserBean.LocationsDataParserBean.AddressBean   addressBean= (LocationsParserBean.LocationsDataParserBean.AddressBean) this.getIntent().getSerializableExtra("KEY_OBJECT");
        fragmentFhMapModeFragment= FragmentFhMapModeFragment.newInstance(0,"");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A recreated screen gets its fragment back from the fragment manager; a second one would overlap it.
        if (fragmentManager.findFragmentByTag("ONE") != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_content, fragmentFhMapModeFragment, "ONE");
        transaction.show(fragmentFhMapModeFragment);

        transaction.commit();


    }
}
