package com.baidu.duer.dcs.framework.upload.contact;

public class UploadImpl {
}
