/*
 * Runs one HTTP request described by a RequestConfig on a background thread and delivers the
 * outcome as a BaseModel<T> on the main thread. doInBackground calls BaseHttpRequest, which
 * returns a map with httpdata and httpstate entries. It then either parses httpdata with a shared
 * Gson or wraps it raw, turning each caught exception into an error message. onPostExecute stamps
 * the request code and HTTP state onto the model and calls success or failure, then
 * onTaskFinished, on whichever callback is set. An optional progress dialog is shown in
 * onPreExecute and dismissed on completion or cancellation.
 */
package com.norrarix.shedian.net;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.util.DialogUtil;

import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseAsyncTask<T> extends AsyncTask<RequestConfig, Integer, BaseModel<T>> {

    /**
     * Shared by every instance and created by the first constructor call.
     */
    protected static Gson mGson;
    protected Dialog dialog = null;
    private BaseProtocolActivity callback;
    private ProcotolCallBack procotolcallback;
    private RequestConfig config;
    /**
     * resuestCode and httpstate are written in doInBackground and read in onPostExecute; AsyncTask
     * makes the background writes visible on the main thread.
     */
    private String resuestCode;

    private int httpstate;

    /**
     * Each base constructor sets only one of the two callbacks, so onPostExecute checks both for
     * null.
     */
    public BaseAsyncTask(BaseProtocolActivity callback) {
        super();
        this.callback = callback;
        if (mGson == null) mGson = new Gson();
    }
    public BaseAsyncTask(ProcotolCallBack callback) {
        super();
        this.procotolcallback = callback;
        if (mGson == null) mGson = new Gson();
    }

    public BaseAsyncTask(ProcotolCallBack procotolCallBack, BaseActivity callback, String msg) {
        this(procotolCallBack);
        dialog = DialogUtil.getProgressDialog(callback, msg);
    }

    public BaseAsyncTask(BaseProtocolActivity callback, String msg) {
        this(callback);
        dialog = DialogUtil.getProgressDialog(callback, msg);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgress();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected BaseModel<T> doInBackground(RequestConfig... arg0) {
        BaseModel<T> result = new BaseModel<T>();
        result.setError_msg("操作失败");
        try {
            // 发送请求
            BaseHttpRequest request = new BaseHttpRequest();
            // Only the first config is used; calling execute with none throws inside the try and
            // lands in the generic Exception branch, leaving resuestCode null.
            config = arg0[0];
            resuestCode = config.getRequestCode();
            Map<String, Object> enty = request.makeHTTPRequest(config.getMethod(), config.getWebAddress(), config.getData(), config.getRequestdata(), config.getHeader(),
                    config.getFiles(), config.getAuthName(), config.getAuthPswd());
            // A missing httpdata entry throws a NullPointerException that is caught below; an
            // empty body counts as a failure without parsing.
            if (enty.get("httpdata").toString().length() > 0) {
                // Without parsing, any non-empty body counts as success and is passed on as a raw
                // String.
                if (config.isNeedParse()) result = parseData(config, enty);
                else {
                    result.setTaskSuccess();
                    result.setResponse(enty.get("httpdata").toString());
                }
            } else {
                result.setError_msg("未知错误！！！");
            }
            // Read after the body is handled; parseData catches its own JSON errors, so the state
            // is still recorded when parsing fails, but an earlier exception leaves httpstate at 0
            // on a new task.
            httpstate=Integer.valueOf(enty.get("httpstate").toString());
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            result.setError_msg("您的网络不给力，请稍后再试！！！");
            Log.e("BaseAsyncTask", "ConnectTimeoutException");
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            result.setError_msg("数据出错");
        }catch (UnknownHostException e){
        	e.printStackTrace();
        	result.setError_msg("您的网络没连接！！！");
        }catch (Exception e) {
            e.printStackTrace();
            result.setError_msg("未知错误！！！");
            Log.e("BaseAsyncTask", "Exception");
        }
        return result;
    }

    /**
     * 解析数据
     *
     * @param config
     * @param data
     */
    public BaseModel<T> parseData(RequestConfig config, Map<String, Object> data) {
        try {
            BaseModel<T> model;
            // With no class given, the body is parsed against the raw BaseModel, so its payload
            // gets Gson's untyped defaults such as maps and lists.
            if (config.getCls() == null) {
                model = mGson.fromJson(data.get("httpdata").toString(), BaseModel.class);
            } else {
                Type type;
                // Matches ArrayList by exact name only, so other List types take the else branch.
                // For example, cls ArrayList with element NewsModel yields
                // BaseModel<ArrayList<NewsModel>>, while cls NewsModel yields
                // BaseModel<NewsModel>.
                if (config.getCls().getName().equals(ArrayList.class.getName()))
                    type = $Gson$Types.newParameterizedTypeWithOwner(null, BaseModel.class,
                            $Gson$Types.newParameterizedTypeWithOwner(null, config.getCls(), config.getElement()));
                else
                    type = $Gson$Types.newParameterizedTypeWithOwner(null, BaseModel.class, config.getCls());
                // Gson returns null for a body that is the JSON literal null; onPostExecute then
                // takes its failure path.
                model = mGson.fromJson(data.get("httpdata").toString(), type);
            }
            return model;
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            // Returns a fresh model carrying only the error message, without the response text.
            BaseModel<T> result = new BaseModel<T>();
            result.setError_msg("数据出错");
            return result;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(BaseModel<T> result) {
        super.onPostExecute(result);
        dismissProgress();
        // A null result is replaced by a new model holding just the request code and HTTP state,
        // with no error message.
        if (isCancelled() || result == null) {
            BaseModel<T> modeler = new BaseModel<T>();
            modeler.setRequest_code(resuestCode);
            modeler.setHttpstate(httpstate);
            if (callback != null) {
                callback.onTaskFail(modeler);
            }
            if (procotolcallback != null) {
                procotolcallback.onTaskFail(modeler);
            }
        } else {
            result.setRequest_code(resuestCode);
            result.setHttpstate(httpstate);
            if (result.isSuccess()) {
                if (callback != null) {
                    callback.onTaskSuccess(result);
                }
                if (procotolcallback != null) {
                    procotolcallback.onTaskSuccess(result);
                }
            } else {
                if (callback != null) {
                    callback.onTaskFail(result);
                }
                if (procotolcallback != null) {
                    procotolcallback.onTaskFail(result);
                }
            }
        }
        // Runs after the success or failure call on both paths, so onTaskFinished comes last, even
        // when resuestCode is null.
        if (callback != null) {
            callback.onTaskFinished(resuestCode);
        }
        if (procotolcallback != null) {
            procotolcallback.onTaskFinished(resuestCode);
        }
    }

    @Override
    protected void onCancelled() {
        // Only dismisses the dialog; no callback fires, so a cancelled task never reports
        // onTaskFinished.
        super.onCancelled();
        dismissProgress();
    }

    protected void showProgress() {
        try {
            if (dialog != null) {
                // The listener comes from AsyncTaskUtil for this task; if show throws, the error
                // is only printed and the task runs without a dialog.
                dialog.setOnCancelListener(AsyncTaskUtil.defaultDialogInterfaceCancelListener(this));
                dialog.show();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissProgress() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                // Clearing the field makes repeated calls a no-op, and this task cannot show the
                // dialog again.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RequestConfig getConfig() {
        return config;
    }

    /**
     * doInBackground overwrites config and resuestCode from its argument, so values set here
     * before execute are replaced.
     */
    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    public String getResuestCode() {
        return resuestCode;
    }

    public void setResuestCode(String resuestCode) {
        this.resuestCode = resuestCode;
    }

    public int getHttpstate() {
        return httpstate;
    }

    public void setHttpstate(int httpstate) {
        this.httpstate = httpstate;
    }
}
