/*
 * Plain holder for one row of the translation record list: the record's objectId, the translated
 * text and the save time, all strings with a getter and setter each.
 */
package com.dalletra.app.translateonline.Module;

/**
 * @描述：翻译记录列表的条目
 */
public class FileItem {
    private String fileId;        // 记录的objectId
    private String fileContent;   // 翻译结果
    private String fileSaveTime;  // 保存时间

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getFileSaveTime() {
        return fileSaveTime;
    }

    public void setFileSaveTime(String fileSaveTime) {
        this.fileSaveTime = fileSaveTime;
    }
}
