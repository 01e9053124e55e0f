/*
 * Builds and shows the app's dialogs: an app-update download with a progress dialog, static
 * factories for bottom full-width and centred dialogs, a network-error dialog that branches into
 * card, QR-code and tip dialogs, and a shared loading dialog. download runs on a DialogUtil
 * instance, whose fields hold the progress dialog and its views between the updater callbacks.
 * onDownloading must create that dialog before the finish, error and cancel callbacks dismiss it.
 * The factory methods only configure a dialog and leave showing it to the caller, while the
 * network-error and loading helpers show theirs at once.
 */
package com.hm.ztiancloud.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.wegits.SupportPopupWindow;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.OkHttpManager;

import java.io.File;

/**
 * Static fields hold at most one progress dialog, one net-error dialog and one popup. A new
 * net-error dialog replaces the reference without closing the previous one; a new progress dialog
 * closes the previous one first.
 */
public class DialogUtil {
    private static Dialog progressDialog;
    public static Dialog netErrorDialog;
    public static SupportPopupWindow popupWindow;
    /**
     * Per-instance progress dialog for download: created in onDownloading and dismissed by
     * onFinish, onError or onCancel.
     */
    private Dialog dialog;
    private TextView tvProgress;
    private ProgressBar progressBar;

    /**
     * Starts the updater on the given URL over OkHttp. Its callbacks either show a toast when a
     * download is already running, or open a centred progress dialog and feed it progress.
     */
    public void download(final Activity activity, String mUrl) {
        UpdateConfig config = new UpdateConfig();
        config.setUrl(mUrl);
        new AppUpdater(activity, config)
                .setHttpManager(OkHttpManager.getInstance())
                .setUpdateCallback(new UpdateCallback() {
                    @Override
                    public void onStart(String url) {

                    }

                    @Override
                    public void onDownloading(boolean isDownloading) {
                        // True means a download is already running, so only the toast appears and
                        // no dialog is created.
                        if (isDownloading) {
                            Toast.makeText(activity, "已经在下载中,请勿重复下载。", Toast.LENGTH_SHORT).show();
                        } else {
                            // Built with the centred factory; its text and bar views are kept in
                            // fields so updateProgress can reach them.
                            dialog = DialogUtil.showSelfDefineViewDialogCenter(activity, R.layout.dialog_progress);
                            tvProgress = (TextView) dialog.findViewById(R.id.tvProgress);
                            progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
                            dialog.show();
                            // Neither outside touches nor the back key can close it, so only the
                            // finish, error and cancel callbacks remove it.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                        }
                    }

                    @Override
                    public void onProgress(long progress, long total, boolean isChanged) {
                        // Only changed progress values refresh the text and the bar.
                        if (isChanged) {
                            updateProgress(progress, total);
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Dismisses the progress dialog before the failure toast; onCancel does
                        // the same with the cancel toast.
                        dialog.dismiss();
                        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        Toast.makeText(activity, "下载取消", Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }


    private void updateProgress(long progress, long total) {
        // Returns early when progress arrives before onDownloading has found the views.
        if (tvProgress == null || progressBar == null)
            return;

        if (progress > 0) {
            // Percentage is computed in float and truncated to int: 512 of 2048 bytes gives 0.25 *
            // 100 = 25.
            int curr = (int) (1.0f * progress / total * 100);
            String content = App.getContext().getResources().getString(R.string.app_updater_progress_notification_content);
            tvProgress.setText(content + curr + "%");
            progressBar.setProgress(curr);
        } else {
            String content = App.getContext().getResources().getString(R.string.app_updater_start_notification_content);
            tvProgress.setText(content);
        }
    }

    // 自定义布局、底部显示、充满屏宽的对话框
    public static Dialog showSelfDefineViewDialog(Context context, int LayoutID) {
        // Returns the dialog unshown, so the caller must call show(); a touch outside the dialog
        // closes it.
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        // requestFeature()必须放在设置内容之前
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutID);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes();
        dialog.setCanceledOnTouchOutside(true);
        // Width comes in raw pixels from the default display's metrics, so the dialog spans the
        // whole screen width.
        p.width = dm.widthPixels;
        window.setAttributes(p);
        return dialog;
    }

    /**
     * Same setup as showSelfDefineViewDialog, but centred and 80 pixels narrower than the screen:
     * a 1080 px screen gives a 1000 px dialog, 40 px on each side.
     */
    public static Dialog showSelfDefineViewDialogCenter(Context context, int LayoutID) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        // requestFeature()必须放在设置内容之前
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutID);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes();
        dialog.setCanceledOnTouchOutside(true);
        p.width = dm.widthPixels - 80;
        window.setAttributes(p);
        return dialog;
    }

    /**
     * Builds and shows the network-error dialog in the static netErrorDialog field. The refresh
     * listener is attached to smcz_lay as given and does not dismiss the dialog itself.
     */
    public static void showNetErrorDialogCenter(Context context, View.OnClickListener refreshClickListener) {
        netErrorDialog = new Dialog(context, R.style.MyDialogStyle);
        // requestFeature()必须放在设置内容之前
        netErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        netErrorDialog.setContentView(R.layout.dialog_net_error);
        Window window = netErrorDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes();
        netErrorDialog.setCanceledOnTouchOutside(true);
        p.width = dm.widthPixels - 80;
        window.setAttributes(p);
        // The login token in the main preferences yields the account. The preference stored under
        // that account name decides which route the dialog offers.
        CloudToken loginbean = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
        TextView temp = (TextView) netErrorDialog.findViewById(R.id.next_tip);
        // A stored value for the account selects the emergency e-card label, and no value selects
        // the offline card label. The cc_lay click checks the same preference again.
        if (UtilityTool.isNotNull(UtilityTool.getStringFromMainSP(App.getContext(), loginbean.getAccount()))) {
            temp.setText("应急电子卡提货");
        } else {
            temp.setText("线下制卡提货");
        }

        // smcz_lay gets the caller's listener, cc_lay leads to the card or tip dialogs, and the
        // close icon only dismisses.
        RelativeLayout smcz = (RelativeLayout) netErrorDialog.findViewById(R.id.smcz_lay);
        RelativeLayout lxcz = (RelativeLayout) netErrorDialog.findViewById(R.id.cc_lay);
        ImageView close = (ImageView) netErrorDialog.findViewById(R.id.close);
        // Local copy, so the close and cc_lay listeners dismiss this dialog even after a later
        // call replaces the static netErrorDialog.
        final Dialog shownDialog = netErrorDialog;
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownDialog.dismiss();
            }
        });
        smcz.setOnClickListener(refreshClickListener);
        lxcz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownDialog.dismiss();
                // Read again at click time. With a stored value the four-tile card dialog opens;
                // without one the settlement-centre tip opens.
                if (UtilityTool.isNotNull(UtilityTool.getStringFromMainSP(App.getContext(), loginbean.getAccount()))) {
                    final Dialog queraImg = DialogUtil.showSelfDefineViewDialogCenter(context, R.layout.dialog_card);
                    queraImg.show();
                    setQueraDailog(queraImg);
                } else {
                    final Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(context, R.layout.dialog_smcz_tip);
                    tipdialog.show();
                    setTipdialog(tipdialog);
                }
            }

            // Both the close icon and the OK button only dismiss the tip.
            private void setTipdialog(final Dialog tipdialog) {
                TextView czStatus = (TextView) tipdialog.findViewById(R.id.cz_status);
                TextView czTip = (TextView) tipdialog.findViewById(R.id.cz_tip);
                czStatus.setText("请前往结算中心");
                czTip.setText("到达结算中心后，现场工作人员会引导您完成制卡，前去提货");

                Button next = (Button) tipdialog.findViewById(R.id.okBtn);
                ImageView close = (ImageView) tipdialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipdialog.dismiss();
                    }
                });
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipdialog.dismiss();
                    }
                });
            }

            // Three tiles, jcImg, ccImg and thImg, open the same QR dialog, built anew on every
            // click; czImg opens the with-card tip instead.
            private void setQueraDailog(final Dialog queraImg) {
                LinearLayout jc = (LinearLayout) queraImg.findViewById(R.id.jcImg);
                LinearLayout cc = (LinearLayout) queraImg.findViewById(R.id.ccImg);
                LinearLayout th = (LinearLayout) queraImg.findViewById(R.id.thImg);
                LinearLayout ths = (LinearLayout) queraImg.findViewById(R.id.czImg);

                ImageView close = (ImageView) queraImg.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queraImg.dismiss();
                    }
                });
                jc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog on each tap, so repeated taps stack several QR dialogs.
                        Dialog jcquera = DialogUtil.showSelfDefineViewDialogCenter(context, R.layout.dialog_jc_quera);
                        setJcQuera(jcquera);
                        jcquera.show();
                    }
                });
                cc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog jcquera = DialogUtil.showSelfDefineViewDialogCenter(context, R.layout.dialog_jc_quera);
                        setJcQuera(jcquera);
                        jcquera.show();
                    }
                });
                th.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog jcquera = DialogUtil.showSelfDefineViewDialogCenter(context, R.layout.dialog_jc_quera);
                        setJcQuera(jcquera);
                        jcquera.show();
                    }
                });
                ths.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(context, R.layout.dialog_smcz_tip_withcard);
                        tipdialog.show();
                        setTipdialogWithCard(tipdialog);
                    }

                    // Both buttons only dismiss this tip.
                    private void setTipdialogWithCard(final Dialog tipdialog) {
                        Button next = (Button) tipdialog.findViewById(R.id.okBtn);
                        ImageView close = (ImageView) tipdialog.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipdialog.dismiss();
                            }
                        });
                        next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipdialog.dismiss();
                            }
                        });
                    }
                });
            }

            // The QR payload is a JSON string built by concatenation: a stored value A for the
            // logged-in account gives {"icno":"A","type":"1"}.
            private void setJcQuera(final Dialog jcquera) {
                CloudToken loginBean = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
                String text = "{\"icno\":\"" + UtilityTool.getStringFromMainSP(App.getContext(), loginBean.getAccount()) + "\",\"type\":\"1\"}";
                UtilityTool.Logcat("进出厂二维码：" + text);
                ImageView imageView = (ImageView) jcquera.findViewById(R.id.ewm);
                try {
                    imageView.setImageBitmap(UtilityTool.createQRCode(text));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                ImageView close = (ImageView) jcquera.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jcquera.dismiss();
                    }
                });
            }
        });
        // Shown only after every listener is attached.
        netErrorDialog.show();
    }

    /**
     * 显示进度Dialog
     */
    public static void showProgressDialog(Context context, String msg) {
        dismissProgressDialog();
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // A back-key cancel dismisses the dialog but leaves progressDialog set until
        // dismissProgressDialog or the next showProgressDialog clears it.
        progressDialog.setCancelable(true);// 可以通过返回键取消
        progressDialog.setCanceledOnTouchOutside(false);// 在外面不可以取消
        // Transparent window background, so only the layout's own view is visible.
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView tv = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        tv.setText(msg);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        progressDialog.show();
    }


    /**
     * 隐藏进度Dialog
     */
    public static void dismissProgressDialog() {
        // Clearing the field makes repeated calls do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
