/*
 * Keeps upload failure codes in private constants and exposes each through a final instance
 * getter. Callers therefore read them via INSTANCE, for example INSTANCE.getTASK_CANCELLED()
 * yields 5. Codes 0 to 8 are consecutive, 20 stands apart, and the two negative codes, -1 and -2,
 * are kept separate from the rest.
 */
package com.fennodor.kedou.model.entity.local;

public final class UploadFailCode {

    private static final int NET_WORKING_FAIL_WITH_RESPONSE_CODE = 0;
    private static final int SIGN_FAILED = 1;

    private static final int FILE_CANT_WRITE = 2;

    private static final int INVALID_ARGUMENT = 3;

    private static final int NIL_UPLOADID = 4;

    private static final int TASK_CANCELLED = 5;

    private static final int NET_WORK_ERROR = 6;

    private static final int INVALID_CRC = 7;

    private static final int CANNOT_RESUME_UPLOAD = 8;

    private static final int LOCAL_VIDEO_DELETE = 20;

    private static final int SERVER_ERROR = -1;

    /**
     * Sits beside the failure codes as -2, so code that treats every negative value as a failure
     * would also catch this one.
     */
    private static final int No_Error = -2;

    public static final UploadFailCode INSTANCE = new UploadFailCode();

    private UploadFailCode() {
    }

    public final int getNET_WORKING_FAIL_WITH_RESPONSE_CODE() {
        return NET_WORKING_FAIL_WITH_RESPONSE_CODE;
    }

    public final int getSIGN_FAILED() {
        return SIGN_FAILED;
    }

    public final int getFILE_CANT_WRITE() {
        return FILE_CANT_WRITE;
    }

    public final int getINVALID_ARGUMENT() {
        return INVALID_ARGUMENT;
    }

    public final int getNIL_UPLOADID() {
        return NIL_UPLOADID;
    }

    public final int getTASK_CANCELLED() {
        return TASK_CANCELLED;
    }

    public final int getNET_WORK_ERROR() {
        return NET_WORK_ERROR;
    }

    public final int getINVALID_CRC() {
        return INVALID_CRC;
    }

    public final int getCANNOT_RESUME_UPLOAD() {
        return CANNOT_RESUME_UPLOAD;
    }

    public final int getLOCAL_VIDEO_DELETE() {
        return LOCAL_VIDEO_DELETE;
    }

    public final int getSERVER_ERROR() {
        return SERVER_ERROR;
    }

    public final int getNo_Error() {
        return No_Error;
    }

}
