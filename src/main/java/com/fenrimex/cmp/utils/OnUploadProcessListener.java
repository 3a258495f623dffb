package com.fenrimex.cmp.utils;

/**
 * 功能：上传过程的回调。
 */
public interface OnUploadProcessListener {

 
    /**
     * Upload upload 上传的初始状态
     */
    void initUpload();
    
    /**
     * Upload finish upload 返回在服务器上的ID
     */
    void onUploadDone(String path);
}
