/*
 * Generic wrapper holding a return code, a message and a typed payload.
 */
package com.mivara.pls.bean;

public class Result<T> {
    public int ret = 0;
    public String msg = "";
    public T data = null;
}
