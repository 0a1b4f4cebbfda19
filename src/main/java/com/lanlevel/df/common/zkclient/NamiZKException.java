/*
 * Wraps failures of NamiZkClient in the application's SysException type, offering the four usual
 * constructor forms of an exception.
 */
package com.lanlevel.df.common.zkclient;

import com.lanlevel.df.common.exception.SysException;

public class NamiZKException extends SysException {

    private static final long serialVersionUID = -4140776070537721366L;

    public NamiZKException() {
        super();
    }

    public NamiZKException(String message, Throwable cause) {
        super(message, cause);
    }

    public NamiZKException(String message) {
        super(message);
    }

    public NamiZKException(Throwable cause) {
        super(cause);
    }

}
