// Stand-in for the Umeng social SDK: the error type of the auth listeners (the stand-in never fails).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
