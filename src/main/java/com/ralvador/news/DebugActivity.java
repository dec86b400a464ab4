/*
 * Runs a feedback screen with three actions: open NetWorkStatusActivity, send a message (its
 * button hidden unless BaseApplication.DEBUG), and upload the log file. An upload makes sure
 * CrashHandler.LOG_FILE_PATH exists, passes it to AppUtils.fetch, and appends every
 * DbSharedPreferences entry once per screen instance. It then posts the file as multipart data
 * from an AsyncTask, with a progress dialog showing. The dialog and prefsSaved fields are shared
 * between onClick and the task's onFinish callback, which deletes the log and closes the screen
 * only when the upload succeeds.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DbSharedPreferences;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.ShopResultModel;
import com.ralvador.news.net.HttpClientHelp;
import com.ralvador.news.service.AppService;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CrashHandler;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TitleView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.SoftReference;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class DebugActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        findViewById(R.id.btn).setOnClickListener(this);
        findViewById(R.id.btn_send_message).setOnClickListener(this);
        findViewById(R.id.upload_log).setOnClickListener(this);
        if (!BaseApplication.DEBUG) {
            findViewById(R.id.btn_send_message).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title and back button are set again on every resume; the back button only closes the
        // screen.
        mTitleView.setTitle("用户反馈");
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                Intent intent = new Intent(this, NetWorkStatusActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_send_message:
                AppUtils.showToast(getApplicationContext(), "感谢反馈");
                finish();
                break;
            case R.id.upload_log:
                // The dialog is created on first use and reused on later clicks. Touching outside
                // does not cancel it, so only onFinish dismisses it.
                if (dialog == null) {
                    dialog = new ProgressDialog(this);
                    dialog.setCanceledOnTouchOutside(false);
                }
                // Shows the dialog only if it is not already up, so a second tap does not stack a
                // second show call.
                if (!dialog.isShowing()) {
                    dialog.show();
                }

                try {
                    File file = new File(CrashHandler.LOG_FILE_PATH);
                    // Creates an empty log file if none exists, so the preference dump and the
                    // upload always have a file to work on.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    AppUtils.fetch(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                DbSharedPreferences mPrefs = DbSharedPreferences.getInstance(getApplicationContext());
                Map<String, String> map = (Map<String, String>) mPrefs.getAll();
                if (!prefsSaved && map != null && map.size() > 0) {
                    Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                    StringBuffer message = new StringBuffer();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> item = iterator.next();
                        String key = item.getKey();
                        String value = item.getValue();
                        // Writes each entry as "key : value" followed by "\n\r"; for example, two
                        // preferences become two such lines.
                        message.append(key + " : " + value);
                        message.append("\n\r");
                    }
                    // saveFile appends, so the entries are written only once while this screen
                    // is open.
                    saveFile(CrashHandler.LOG_FILE_PATH, message.toString());
                    prefsSaved = true;
                }
                AvatarAysncTask task;
                (task = new AvatarAysncTask(this, CrashHandler.LOG_FILE_PATH) {
                    @Override
                    void onFinish(ShopResultModel result) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A null result, which doInBackground returns for any status other than
                        // 200, 400 or 500, counts as failure. On failure the screen stays open so
                        // the upload can be retried without re-adding the preference entries.
                        if (result != null && result.success) {
                            // Deletes the uploaded log only after the server reports success.
                            AppService.deleteLog(getApplicationContext(), true);
                            AppUtils.showToast(getApplicationContext(), getString(R.string.commit_success));
                            finish();
                        } else {
                            AppUtils.showToast(getApplicationContext(), getString(R.string.commit_fail));
                        }
                    }

                }).execute("");
                break;
        }
    }

    private ProgressDialog dialog;

    private boolean prefsSaved;

    /**
     * Holds the activity through a SoftReference so a pending upload does not keep it alive. path
     * is the file sent as the debug_log part.
     */
    abstract private class AvatarAysncTask extends AsyncTask<String, String, ShopResultModel> {

        private SoftReference<Activity> ref;
        private String path;

        public AvatarAysncTask(Activity activity, String path) {
            this.ref = new SoftReference<Activity>(activity);
            this.path = path;
        }

        @Override
        protected void onPostExecute(ShopResultModel result) {
            // Skips onFinish when the activity has been collected, since the callback touches its
            // views and context.
            if (ref == null || ref.get() == null) {
                return;
            }
            onFinish(result);
        }

        abstract void onFinish(ShopResultModel result);

        @Override
        protected ShopResultModel doInBackground(String... params) {
            DefaultHttpClient client = null;
            ShopResultModel result = null;
            HttpPost post = null;

            // Passes 30000 to the client helper on Wi-Fi and 60000 otherwise, allowing more time
            // on slower links.
            if (AppUtils.isWifiConnected(ref.get())) {
                client = HttpClientHelp.getDefaultHttpClient(30000);
            } else {
                client = HttpClientHelp.getDefaultHttpClient(60000);
            }

            try {
                HttpContext localContext = new BasicHttpContext();
                post = new HttpPost(Urls.SERVER_PATH + "/v2/uplog");

                MultipartEntity requestContent = new MultipartEntity();
                File file = new File(path);

                // The multipart body carries the log under debug_log and the platform name
                // "android" under p as UTF-8 text.
                requestContent.addPart("debug_log", new FileBody(file));
                requestContent.addPart("p", new StringBody("android", Charset.forName("UTF-8")));

                post.setEntity(requestContent);
                // Sends the OAuth headers and the lang string resource for this activity's locale.
                post.setHeaders(AppUtils.getOAuthHeader(ref.get()));
                post.addHeader("lang", ref.get().getString(R.string.lang));

                HttpResponse response = client.execute(post, localContext);
                int status = response.getStatusLine().getStatusCode();
                // Only a 200 body is parsed into the result. A 400 or 500 response, a timeout, an
                // OutOfMemoryError from a large file, or any other exception each yields a newly
                // constructed ShopResultModel, which onFinish judges by its success flag.
                if (status == 200) {
                    String jsonContent = EntityUtils.toString(response.getEntity(), "utf-8");
                    result = JSON.parseObject(jsonContent, ShopResultModel.class);
                } else if (status == 400) {
                    String jsonContent = EntityUtils.toString(response.getEntity(), "utf-8");
                    ErrorEntity mError = JSON.parseObject(jsonContent, ErrorEntity.class);
                    result = new ShopResultModel();
                } else if (status == 500) {
                    String jsonContent = EntityUtils.toString(response.getEntity(), "utf-8");
                    ErrorEntity mError = new ErrorEntity();
                    mError.setMessage(getString(R.string.server_exception));
                    mError.setErrCode(100);
                    result = new ShopResultModel();
                }
            } catch (ConnectTimeoutException exception) {
                exception.printStackTrace();
                ErrorEntity mError = new ErrorEntity();
                mError.setMessage(getString(R.string.request_timeout));
                mError.setErrCode(100);
                result = new ShopResultModel();
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                ErrorEntity mError = new ErrorEntity();
                mError.setMessage("文件太大");
                mError.setErrCode(100);
                result = new ShopResultModel();
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
                ErrorEntity mError = new ErrorEntity();
                mError.setMessage(getString(R.string.request_fail));
                mError.setErrCode(100);
                result = new ShopResultModel();
            } finally {
                // Aborts the request whatever the outcome, releasing its connection before the
                // result is returned.
                post.abort();
            }
            return result;
        }
    }

    // Appends the content to the file at the given path.
    public static void saveFile(String path, String content) {
        BufferedWriter out = null;
        try {
            // Opens the file in append mode with the platform default charset; write errors are
            // printed and otherwise ignored.
            out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(new File(path), true)));
            out.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the writer only if it was opened, which also flushes the buffered content to
            // the file.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
