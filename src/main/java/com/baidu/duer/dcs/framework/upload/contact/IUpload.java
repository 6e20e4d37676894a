package com.baidu.duer.dcs.framework.upload.contact;

public interface IUpload {
}
