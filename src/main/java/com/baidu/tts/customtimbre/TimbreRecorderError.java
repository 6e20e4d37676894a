/*
 * Plain holder for an error passed to onError: a numeric code, a message, a detail message and an
 * optional cause, each set and read through its own accessor without checks.
 */
package com.baidu.tts.customtimbre;

public class TimbreRecorderError{
    private int code;
    private String detailMessage;
    private String message;
    private Throwable throwable;
    
    public int getCode(){
        return code;
    }

    public String getDetailMessage(){
        return detailMessage;
    }
    
    public String getMessage(){
        return message;
    }
    
    public Throwable getThrowable(){
        return throwable;
    }
    
    public void setCode(int code){
        this.code = code;
    }
    
    public void setDetailMessage(String detailMessage){
        this.detailMessage = detailMessage;
    }
    
    public void setMessage(String message){
        this.message = message;
    }
    
    public void setThrowable(Throwable throwable){
        this.throwable = throwable;
    }
    
    
}
