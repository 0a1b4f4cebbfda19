/*
 * Unchecked base exception, so methods can throw it without declaring it; the four constructors
 * pass message and cause straight to RuntimeException.
 */
package com.lanlevel.df.common.exception;

/**
 * 系统运行时异常，各模块的异常继承此类
 */
public class SysException extends RuntimeException {

    private static final long serialVersionUID = 4960380446358398413L;

    public SysException() {
        super();
    }

    public SysException(String message, Throwable cause) {
        super(message, cause);
    }

    public SysException(String message) {
        super(message);
    }

    public SysException(Throwable cause) {
        super(cause);
    }

}
