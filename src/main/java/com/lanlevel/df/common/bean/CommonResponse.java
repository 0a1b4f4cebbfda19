package com.lanlevel.df.common.bean;

import java.io.Serializable;

/**
 * 通用restful Response
 */
public class CommonResponse<T> implements Serializable {

    /**
     * All fields are serialized with the response, so serializing fails if respObj holds a value
     * whose type isn't Serializable.
     */
    private static final long serialVersionUID = -3780935712080916394L;

    /**
     * 返回值Object
     */
    private T respObj;

    /**
     * 执行结果
     */
    private boolean response;

    /**
     * 错误码
     */
    private String errorCode;

    /**
     * 错误消息
     */
    private String errorMsg;

    /**
     * 异常
     */
    private Throwable throwable;

    /**
     * 扩展信息
     */
    private String throwableMsg;

    



    /**
     * @return the respObj
     */
    public T getRespObj() {
        return respObj;
    }

    /**
     * @param respObj
     *            the respObj to set
     */
    public void setRespObj(T respObj) {
        this.respObj = respObj;
    }

    /**
     * @return the response
     */
    public boolean getResponse() {
        // Named getResponse rather than isResponse; bean tools still read it as the boolean
        // property response.
        return response;
    }

    /**
     * @param response
     *            the response to set
     */
    public void setResponse(boolean response) {
        this.response = response;
    }

    /**
     * @return the errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode
     *            the errorCode to set
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return the errorMsg
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * @param errorMsg
     *            the errorMsg to set
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * @return the throwable
     */
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * @param throwable
     *            the throwable to set
     */
    public void setThrowable(Throwable throwable) {
        // Throwable is Serializable, so the exception and its stack trace travel with the
        // response.
        this.throwable = throwable;
    }

    /**
     * @return the throwableMsg
     */
    public String getThrowableMsg() {
        return throwableMsg;
    }

    /**
     * @param throwableMsg
     *            the throwableMsg to set
     */
    public void setThrowableMsg(String throwableMsg) {
        this.throwableMsg = throwableMsg;
    }

	@Override
	public String toString() {
		// Prints throwable through its toString, which gives class name and message but no stack
		// trace.
		return "CommonResponse [respObj=" + respObj + ", response="
				+ response + ", errorCode=" + errorCode + ", errorMsg="
				+ errorMsg + ", throwable=" + throwable + ", throwableMsg="
				+ throwableMsg + "]";
	}
}
