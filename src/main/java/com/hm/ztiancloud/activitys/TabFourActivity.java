/*
 * Shows the signed-in user's profile tab: account, name, company and role come from the stored
 * login token, alongside rows for settings, feedback, gestures, the privacy page and a push
 * toggle. initView registers a local receiver for "AuthStatus_UPDATE" and initData binds the
 * views. When chooseRole succeeds it sends that broadcast, so initData runs again and redraws the
 * labels. Photo handling goes from onRequestPermissionsResult to the camera or album, then to a
 * crop, and finally to compression and upLoad, with onActivityResult joining each step. The same
 * onActivityResult also handles request codes 0, 1 and 2 from child screens, refreshing the phone,
 * name or avatar or continuing the gesture flow.
 */
package com.hm.ztiancloud.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.domains.LoginParserBean;
import com.hm.ztiancloud.domains.UploadFileParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.PhotoUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.hm.ztiancloud.webpage.YszcAndroidWebActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nornevel.fund.GestureKhSjEditActivity;
import com.nornevel.fund.GestureKhSjVerifyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Uses getLoginBean, pressTimes, showToastShort, showProgressDialog and RunMainThread from
 * BasicActivity, and overrides its initView, initData, back and onNotShowRequestPermission hooks.
 */
public class TabFourActivity extends BasicActivity {
    /**
     * CAMERA_CODE and ALBUM_CODE go to PhotoUtils.getPhoto, and ZOOM_CODE goes to
     * PhotoUtils.photoZoom. onActivityResult routes on each of them, so they must stay distinct
     * from 0, 1 and 2, which it uses for child screens.
     */
    protected static final int CAMERA_CODE = 100;
    protected static final int ALBUM_CODE = 101;
    protected static final int ZOOM_CODE = 102;
    /**
     * Kept so that onDestroy can unregister the same instance that registerMessageReceiver
     * registered with LocalBroadcastManager.
     */
    private MessageReceiver mMessageReceiver;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tab_four);
        // Registering here rather than in initData matters because the broadcast reruns initData,
        // and registering there would add another receiver on every refresh.
        registerMessageReceiver();
    }

    /**
     * Instance field initializers run in declaration order when the activity object is
     * constructed, so SDCARD_DIR is set before takePath, tempPath and compressPath are built from
     * it. Element 0 of getExternalFilesDirs is the primary app-specific external files directory.
     */
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();

    /**
     * Each photo pass reuses these fixed file names, so a later pass replaces the files of the
     * earlier one.
     */
    private String takePath = SDCARD_DIR + "/takePhoto.jpg";// 拍照存放的图片
    private String tempPath = SDCARD_DIR + "/tempPhoto.jpg";// 头像最终存放的位置
    private String compressPath = SDCARD_DIR + "/tempPhotocompress.jpg";//压缩后的图片

    @Override
    protected void initData() {
        // initData can run more than once, because the AuthStatus_UPDATE receiver calls it again.
        // Every lookup and listener below is therefore redone each time, and each new listener
        // replaces the old one on the same view.
        LinearLayout phonelay = (LinearLayout) findViewById(R.id.phone_lay);
        LinearLayout gesture = (LinearLayout) findViewById(R.id.gesture);
        LinearLayout loginout = (LinearLayout) findViewById(R.id.loginOut);
        LinearLayout advicelay = (LinearLayout) findViewById(R.id.advicelay);
        LinearLayout exceptionlay = (LinearLayout) findViewById(R.id.exceptionlay);
        LinearLayout aboutUsLay = (LinearLayout) findViewById(R.id.aboutUs);
        LinearLayout updateNickImg = (LinearLayout) findViewById(R.id.updateNickImg);

        TextView phone = (TextView) findViewById(R.id.phone);
        TextView name = (TextView) findViewById(R.id.name);
        TextView id_card = (TextView) findViewById(R.id.id_card);
        TextView companyTv = (TextView) findViewById(R.id.company);
        TextView role = (TextView) findViewById(R.id.role);
        TextView department = (TextView) findViewById(R.id.depart);
        TextView changeRoleTv = (TextView) findViewById(R.id.changerole);
        TextView version = (TextView) findViewById(R.id.version);
        TextView versionwarning = (TextView) findViewById(R.id.versionwarning);
        TextView yhxy_tv = (TextView) findViewById(R.id.yhxy_tv);
        TextView yszc_tv = (TextView) findViewById(R.id.yszc_tv);
        ImageView open_tv = (ImageView) findViewById(R.id.open_tv);

        // The label is the fixed prefix followed by the installed version name that UtilityTool
        // reads for this context.
        version.setText("关于示例应用".concat(UtilityTool.getCurrentVersionName(this)));
        ImageView headImg = (ImageView) findViewById(R.id.headImg);

        updateNickImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 returns to onActivityResult, which reloads the name and avatar
                // from UtilityTool.getCLoudLoginParserBean().
                startActivityForResult(new Intent(TabFourActivity.this, UpdateImgAndNickNameActivity.class), 1);
            }
        });

        // The toggle's selected state mirrors the int stored under ISOPENTS: any nonzero value
        // shows it on and 0 shows it off. Each tap flips the view and writes 1 or 0 to match, so
        // the view and the stored value stay in step.
        open_tv.setSelected(UtilityTool.getIntFromMainSP(App.getContext(), "ISOPENTS") != 0);
        open_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    UtilityTool.saveIntToMainSP(App.getContext(), "ISOPENTS", 0);

                } else {
                    v.setSelected(true);
                    UtilityTool.saveIntToMainSP(App.getContext(), "ISOPENTS", 1);
                }
            }
        });
        versionwarning.setVisibility(View.GONE);

        gesture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gesture state is stored per account, because getAccount() is appended to the
                // key. If no status string is stored, the first-gesture flag is set to 1 and the
                // edit screen opens so a gesture can be created. Otherwise the verify screen opens
                // with request code 2, and onActivityResult picks up from there.
                if (UtilityTool.isNull(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_STATUS" + getLoginBean().getAccount()))) {
                    UtilityTool.saveIntToMainSP(TabFourActivity.this, "SP_MAIN_FIRST_GESTURE_STATUS" + getLoginBean().getAccount(), 1);
                    startActivity(new Intent(TabFourActivity.this, GestureKhSjEditActivity.class));
                } else {
                    startActivityForResult(new Intent(TabFourActivity.this, GestureKhSjVerifyActivity.class), 2);
                }
            }
        });

        versionwarning.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        phonelay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(TabFourActivity.this, AccountSettingActivity.class));
            }
        });

        aboutUsLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When pressTimes() from the base class returns true, the tap is dropped. The
                // feedback, exception and logout rows use the same guard.
                if (pressTimes()) {
                    return;
                }
                startActivity(new Intent(TabFourActivity.this, AboutUsActivity.class));
            }
        });

        changeRoleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing 1 makes choseRoleDialog inflate the dialog_role_sel_addmodel layout.
                choseRoleDialog(1);
            }
        });

        // The profile is decoded from the token string stored under SP_MAIN_LOGINTOKEN. When
        // JwtCloudUtils returns null, every text view keeps its layout default and no avatar is
        // loaded.
        CloudToken loginParserBean = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
        //赋值

        if (loginParserBean != null) {
            phone.setText(loginParserBean.getAccount());
            companyTv.setText(loginParserBean.getCompanyName());
            name.setText(loginParserBean.getName());
            // userType picks the department label: 0 driver, 1 customer, 2 shipowner, 3 supplier.
            // For -1 the flags decide, and isDriver is tested before isShiper: a user with both
            // flags at 1 shows as driver, and one with neither shows as customer. Any other
            // userType leaves both labels as they were.
            switch (loginParserBean.getUserType()) {
                case -1:
                    if (loginParserBean.getIsDriver()==1){
                        role.setText("角色");
                        department.setText("司机");
                    }else if (loginParserBean.getIsShiper()==1){
                        role.setText("角色");
                        department.setText("船东");
                    }else {
                        role.setText("角色");
                        department.setText("客户");
                    }
                    break;
                case 0:
                    role.setText("角色");
                    department.setText("司机");
                    break;
                case 1:
                    role.setText("角色");
                    department.setText("客户");
                    break;
                case 2:
                    role.setText("角色");
                    department.setText("船东");
                    break;

                case 3:
                    role.setText("角色");
                    department.setText("供应商");
                    break;
            }

            // getImageUrl builds the image address from the avatar field, and ImageLoader loads it
            // into headImg asynchronously using the rounded header display options.
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(loginParserBean.getAvatar()), headImg, LoadLocalImageUtil.getInstance().getOptions_header_radius());
        }

        advicelay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pressTimes()) {
                    return;
                }
                startActivity(new Intent(TabFourActivity.this, AdviceBackActivity.class));
            }
        });

        exceptionlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pressTimes()) {
                    return;
                }
                // KEY_FLAG 0 opens the same AdviceBackActivity as the feedback row, in whatever
                // variant that flag selects there.
                startActivity(new Intent(TabFourActivity.this, AdviceBackActivity.class)
                        .putExtra("KEY_FLAG", 0));
            }
        });

        loginout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pressTimes()) {
                    return;
                }
                startActivity(new Intent(TabFourActivity.this, AccountSettingActivity.class));
            }

            private void AccountDialogManager(final Dialog dialog) {
                TextView updatePsw = (TextView) dialog.findViewById(R.id.update_psw);
                TextView loginOut = (TextView) dialog.findViewById(R.id.login_out);
                TextView cancelAction = (TextView) dialog.findViewById(R.id.cancel_action);

                updatePsw.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        startActivity(new Intent(TabFourActivity.this, UpdatePasswordActivity.class));
                        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                    }
                });

                loginOut.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        userLogout();
                        UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");
                        UtilityTool.saveIntToMainSP(TabFourActivity.this, "SP_MAIN_LOGIN_STATUS", 0);
                        UtilityTool.removeValueFromMainSP(TabFourActivity.this, "UserfullDate");
                        UtilityTool.setServiceAppBean(null);
                    }
                });

                cancelAction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
            }
        });
        yhxy_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is passed as the intent data and the title as an extra.
                // ZTYSYSZC is set to 1 once the page has been launched.
                Intent intent = new Intent(TabFourActivity.this, YszcAndroidWebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.setData(Uri.parse("https://app.example/policy/yszc.html"));
                startActivity(intent);
                UtilityTool.saveIntToMainSP(App.getContext(), "ZTYSYSZC", 1);

            }
        });
        yszc_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TabFourActivity.this, YszcAndroidWebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.setData(Uri.parse("https://app.example/policy/yszc.html"));
                startActivity(intent);
                UtilityTool.saveIntToMainSP(App.getContext(), "ZTYSYSZC", 1);
            }
        });

    }

    private void setYSzc(final Dialog dialog) {
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelBtn);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled camera, album, crop or child screen
        // changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_CODE) {
                // Camera result: the shot is read from takePath and passed to photoZoom. photoZoom
                // writes the crop to tempPath and reports back under ZOOM_CODE.
                File picture = new File(takePath);
                PhotoUtils.photoZoom(this, Uri.fromFile(picture), tempPath, ZOOM_CODE, 1, 1);
            } else if (requestCode == ALBUM_CODE && data != null) {
                // Album result: the picked image's Uri comes in the intent data, and a null intent
                // skips this branch entirely.
                Uri uri = data.getData();
                PhotoUtils.photoZoom(this, uri, tempPath, ZOOM_CODE, 1, 1);
            } else if (requestCode == ZOOM_CODE) {

                // Crop result: the cropped file at tempPath is scaled down by pixel size into
                // compressPath, and that compressed copy is what gets uploaded.
                UtilityTool.compressImageByPixel(tempPath, compressPath);
                upLoad(compressPath);
            } else if (requestCode == 0) {
                // Request code 0 refreshes only the phone text, from getLoginBean().
                TextView phone = (TextView) findViewById(R.id.phone);
                phone.setText(getLoginBean().getAccount());
            } else if (requestCode == 1) {
                TextView name = (TextView) findViewById(R.id.name);
                ImageView headImg = (ImageView) findViewById(R.id.headImg);
                // Request code 1: the name falls back to "" whenever UtilityTool.isNotNull rejects
                // the stored value, and the avatar is loaded again from the refreshed bean.
                CloudToken cLoudLoginParserBean = UtilityTool.getCLoudLoginParserBean();
                name.setText(UtilityTool.isNotNull(cLoudLoginParserBean.getName()) ? cLoudLoginParserBean.getName() : "");
                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(cLoudLoginParserBean.getAvatar()), headImg, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
            } else if (requestCode == 2) {
                //切换手势
                if (data != null && data.getIntExtra("KEY_STATUS", 0) == 1) {

                    // Request code 2 comes back from the verify screen. The on/off screen opens
                    // only when the KEY_STATUS extra is 1; when the extra is absent it reads as 0.
                    startActivity(new Intent(this, GestureServeKhSjOpenAndOrActivity.class));
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void upLoad(String filepath) {
        // A progress dialog is shown before the request starts. The form fields go into a
        // LinkedHashMap so they keep their insertion order in the request map.
        showProgressDialog("正在上传...");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("paramName", "file");
        params.put("fileImgSize", "100");
        params.put("storeName", "ds_upload");
        RequestBean rb = new RequestBean();
        rb.setRequestDataMap(params);
        // The response is parsed into UploadFileParserBean, which is why Success can cast
        // paramObject to that type.
        rb.setParseClass(UploadFileParserBean.class);
        List<String> fileNames = new ArrayList<String>();
        fileNames.add(filepath);
        // processData passes its status int to RunMainThread. In Success, code 1 means the server
        // accepted the file, and any other code shows the server's own message. The fail branch
        // does nothing here.
        ServerUtil.uploadFile(fileNames, rb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        UploadFileParserBean ufpb = (UploadFileParserBean) paramObject;
                        if (ufpb.getCode() == 1) {
                            showToastShort("上传成功");
                        } else {
                            showToastShort(ufpb.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }


    /**
     * 用户退出登录
     */
    private void userLogout() {
        // PushSetUtil first cleans and then deletes the push tags and alias, and after that the
        // cached login bean is set to null.
        PushSetUtil pushSetUtil = new PushSetUtil(this);
        pushSetUtil.setTagAliasAction(null, null, PushSetUtil.ACTION_CLEAN, false);
        pushSetUtil.setTagAliasAction(null, null, PushSetUtil.ACTION_DELETE, true);
        UtilityTool.setLoginParserBean(null);
        // LoginActivity starts with KEY_TYPE 0. Then MainActivity, if its static instance exists,
        // and this activity are both finished, so neither is left on the back stack behind the
        // login screen.
        startActivity(new Intent(this, LoginActivity.class).putExtra("KEY_TYPE", 0));
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().finish();
        }
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // Code 17 is the camera request. A grant here goes straight on to picking a photo for
        // tempPath, while grants for 18 and 19 are only logged. Only the first result is checked,
        // and an empty array counts as denial.
        if (permsRequestCode == 17) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                // The static PhotoUtils.isFaceing flag is set before getPhoto. Both result codes
                // are passed so that the camera path and the album path each return to
                // onActivityResult.
                PhotoUtils.isFaceing = true;
                PhotoUtils.getPhoto(this, CAMERA_CODE, ALBUM_CODE, tempPath);
            } else {
                // Permission Denied
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(permsRequestCode);
            }
        } else if (permsRequestCode == 18) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                // Permission Denied
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(permsRequestCode);
            }
        } else if (permsRequestCode == 19) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                // Permission Denied
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(permsRequestCode);
            }
        }
    }

    /**
     * 权限被拒绝回调
     **/
    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        // The base handler runs first. Codes 17, 18 and 19 then each show the dialogtip layout,
        // and setTipDialog fills in its text after show(). Any other code gets only the base
        // behaviour.
        super.onNotShowRequestPermission(requestCode);
        if (requestCode == 17) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 18) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 19) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        }
    }

    /**
     * 根据不同的权限请求码进行提示描述
     **/
    private void setTipDialog(final Dialog dialog, int request) {
        // Code 17 gets the camera text, while 18 and 19 share the same storage read/write text.
        // Any other code leaves the layout's default text in place.
        TextView Tipdes = (TextView) dialog.findViewById(R.id.Tipdes);
        if (request == 17) {
            Tipdes.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，允许相机权限");
        } else if (request == 18) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        } else if (request == 19) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        }
    }

    @Override
    protected void back() {
        // Back is passed on to MainActivity's back() through its static instance.
        MainActivity.getInstance().back();
    }

    /**
     * 角色选择
     */
    private void choseRoleDialog(int type) {
        // No dialog opens when there is no login bean, or when its authState is already 1.
        // chooseRole stores 10, 20 or 30 into authState, so after a successful choice this guard
        // still lets the dialog open again.
        if (UtilityTool.getLoginParserBean() == null || UtilityTool.getLoginParserBean().getData().getAuthState() == 1) {
            return;
        }
        // type 0 selects dialog_role_sel and any other value selects dialog_role_sel_addmodel. The
        // only caller here passes 1.
        Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, type == 0 ? R.layout.dialog_role_sel : R.layout.dialog_role_sel_addmodel);
        dialog.show();
        setAuthDialogClick(dialog);
    }

    private void setAuthDialogClick(final Dialog dialog) {
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("接下来\n请重新选择您的角色");

        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        Button wait = (Button) dialog.findViewById(R.id.wait);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        // wait and close are wired only when the inflated layout contains them, and either one
        // just dismisses the dialog.
        if (wait != null) {
            wait.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (close != null) {
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        final LinearLayout yuangonglay = (LinearLayout) dialog.findViewById(R.id.yuangonglay);
        final LinearLayout kehulay = (LinearLayout) dialog.findViewById(R.id.kehulay);
        final LinearLayout gongyinglay = (LinearLayout) dialog.findViewById(R.id.gongyinglay);

        // The button's tag holds the chosen role as a string, with "0" meaning nothing chosen yet.
        // Each row writes its own value (10, 20 or 30), or "0" when tapped off, and clears the
        // other two rows.
        okBtn.setTag("0");
        yuangonglay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                okBtn.setTag(v.isSelected() ? "0" : "10");
                v.setSelected(!v.isSelected());
                kehulay.setSelected(false);
                gongyinglay.setSelected(false);
            }
        });
        kehulay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with no row selected, tapping this row sets the tag to "20" and selects
                // the row. Tapping it again resets the tag to "0" and deselects it.
                okBtn.setTag(v.isSelected() ? "0" : "20");
                v.setSelected(!v.isSelected());
                yuangonglay.setSelected(false);
                gongyinglay.setSelected(false);
            }
        });
        gongyinglay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                okBtn.setTag(v.isSelected() ? "0" : "30");
                v.setSelected(!v.isSelected());
                yuangonglay.setSelected(false);
                kehulay.setSelected(false);
            }
        });

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is parsed back to an int. A value of 0 means no row is selected, so a
                // toast asks for a choice and the dialog stays open. Otherwise the request is sent
                // and the dialog closes at once, before the server answers.
                int role = Integer.valueOf(v.getTag().toString());
                if (role == 0) {
                    showToastShort("请选择角色");
                    return;
                }
                chooseRole(role);
                dialog.dismiss();
            }
        });

    }

    /**
     * 选择角色
     */
    private void chooseRole(final int role) {
        // The request sends the chosen role and the user id from the cached login bean. The token
        // field carries the device id, and if getDeviceId throws, a fixed fallback string is sent
        // instead.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("role", role);
        params.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            params.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            params.put("token", "android_monitor");

        }
        RequestBean rb = new RequestBean();
        rb.setRequestDataMap(params);
        rb.setParseClass(BaseParserBean.class);
        ServerUtil.chooseRole(rb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean bean = (BaseParserBean) paramObject;
                        // The code is compared as a string, so only an exact "0000" counts as
                        // success. On success, authState in the cached bean becomes the chosen
                        // role (10, 20 or 30), the bean is saved back, and AuthStatus_UPDATE is
                        // broadcast so the receiver reruns initData. For any other code, the
                        // server's text is shown.
                        if ("0000".equals(bean.getCode())) {
                            LoginParserBean parserBean = UtilityTool.getLoginParserBean();
                            parserBean.getData().setAuthState(role);
                            UtilityTool.setLoginParserBean(parserBean);
                            LocalBroadcastManager.getInstance(TabFourActivity.this).sendBroadcast(new Intent("AuthStatus_UPDATE"));
                            showToastShort("设置成功");
                        } else {
                            showToastShort(bean.getText());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });

    }

    /**
     * 注册广播
     */
    public void registerMessageReceiver() {
        // The filter matches only AuthStatus_UPDATE, the action chooseRole sends on success.
        // LocalBroadcastManager delivers it only inside this app's process.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("AuthStatus_UPDATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // On that action, initData rebuilds the labels and listeners from the stored
                // token. Any exception is caught here, so it does not leave onReceive.
                if (intent.getAction().equals("AuthStatus_UPDATE")) {
                    initData();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy matches the registration made in initView, so the
        // receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
