/*
 * Lets a caller receive a task's success or failure, then its completion with the request code.
 */
package com.norrarix.shedian.net;

public interface ProcotolCallBack  {
    void onTaskFail(BaseModel baseModel);

    /**
     * 请求成功回调
     *
     * @param baseModel
     */
    void onTaskSuccess(BaseModel baseModel);

    /**
     * 任务完成回调（不管成功失败）
     */
    void onTaskFinished(String resuestCode);
}
