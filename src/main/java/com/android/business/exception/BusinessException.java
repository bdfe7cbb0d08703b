/*
 * Carries a numeric code alongside the usual message or cause. Constructors without a code leave
 * errorCode at 1, the same code BaseRunnable posts for any other Exception, so callers cannot tell
 * those two apart by code.
 */
package com.android.business.exception;

/**
 * 业务异常, errorCode 为业务错误码 (未指定时为 1)
 */
public class BusinessException extends Exception {
	public int errorCode = 1;

	public BusinessException() {
	}

	public BusinessException(int errorCode) {
		this.errorCode = errorCode;
	}

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(Throwable cause) {
		super(cause);
	}

	public BusinessException(int errorCode, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
	}

	public BusinessException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}
}
