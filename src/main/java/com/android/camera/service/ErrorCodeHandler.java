/*
 * Turns an SDK error result into user feedback. It closes any progress indicator, maps the numeric
 * error code to a fixed Chinese toast message, and reports whether the code is one it recognises.
 * It is a stateless static helper, so any error callback can call it as long as it has a Context
 * for the toast. An unknown code still produces a generic toast, so callers that need their own
 * handling should check the returned flag.
 */
package com.android.camera.service;

import android.content.Context;

import com.android.camera.util.ProgressUtil;
import com.android.camera.util.ToastUtil;
import com.nordaren.core.model.XmErrInfo;

/**
 * Holds no state; handleError is its only entry point.
 */
public class ErrorCodeHandler {

    /**
     * 处理错误码
     *
     * @return true : 已识别的错误码，false : 未识别的错误码
     */
    public static boolean handleError(Context ctx, XmErrInfo errinfo) {
        // Starts true, so every listed case counts as recognised, including one that shows
        // nothing; only the default branch clears it.
        boolean handled = true;

        // The progress indicator is dismissed before the code is examined, so it closes for known
        // and unknown codes alike, even when no toast follows.
        ProgressUtil.dismiss();

        // The code is narrowed to int so it can drive the switch, and each case label is compared
        // against this narrowed value.
        int errCode = (int) errinfo.errCode;
        switch (errCode) {
            case 500002:
                // 未进行初始化
                ToastUtil.show(ctx, "未进行sdk初始化");
                break;
            case 500003:
                ToastUtil.show(ctx, "请传入不同的serverCode,该错误出现在切换服务器的接口中");
                break;
            case 500004:
                ToastUtil.show(ctx, "没有该设备");
                break;
            case 500005:
                ToastUtil.show(ctx, "没有在AndroidMenifest.xml中指定SDK meta-values");
                break;
            case 500006:
                ToastUtil.show(ctx, "还在验证码发送限制时间之内（发送间隔９０秒）");
                break;
            case 500007:
                ToastUtil.show(ctx, "传入的拼接路径有问题");
                break;
            case 500008:
                ToastUtil.show(ctx, "拼接图片失败");
                break;
            case 500009:
                ToastUtil.show(ctx, "拼接正在进行了");
                break;
            case 500010:
                ToastUtil.show(ctx, "设备不属于该厂家生产，不能用此ＡＰＰ绑定");
                break;
            case 500000:
                ToastUtil.show(ctx, "非法状态");
                break;
            case 14000:
                ToastUtil.show(ctx, "非法参数");
                break;
            case 40002:
                ToastUtil.show(ctx, "权限不够");
                break;
            case 40003:
                ToastUtil.show(ctx, "设备没有该功能");
                break;
            // Recognised but silent: handled stays true and no toast is shown. This is a separate
            // value from 500010 above.
            case 5000010:
                break;
            case 104:
                // 密码错误
                ToastUtil.show(ctx, "密码错误！");
                break;
            case 102:
                // 设备不存在
                ToastUtil.show(ctx, "设备不存在");
                break;
            case 1201:
                // 登陆错误
                ToastUtil.show(ctx, "该账户已在其他设备上登陆！");
                break;
            case 11501:// 连接服务器失败
                ToastUtil.show(ctx, "mgr服务器未连接上");
                break;
            case 11502:// 连接服务器失败
                ToastUtil.show(ctx, "视频未连接上");
                break;
            case 11503:// 连接服务器失败
                ToastUtil.show(ctx, "设备未连接上");
                break;
            case 11504:// 连接服务器失败
                ToastUtil.show(ctx, "登陆服务器未连接上");
                break;
            case 11507:
                ToastUtil.show(ctx, "登陆服务器连接失败");
                break;
            case 12000:
                ToastUtil.show(ctx, "socket创建失败");
                break;
            case 12001:// socket连接失败
                ToastUtil.show(ctx, "socket连接失败");
                break;
            case 12002:
                ToastUtil.show(ctx, "socket绑定失败");
                break;
            case 12003:
                ToastUtil.show(ctx, "socket发送失败");
                break;
            case 12005:
                ToastUtil.show(ctx, "设备不在线");
                break;
            case 15000:// 操作超时
                ToastUtil.show(ctx, "操作超时");
                break;
            case 30001:
                ToastUtil.show(ctx, "解析登录服务器IP失败，检查是否初始化传入的countryCode有误");
                break;
            case 416:
                ToastUtil.show(ctx, "不能将设备分享给自己！");
                break;
            case 417:
                ToastUtil.show(ctx, "分享数量达到上限");
                break;
            case 418:
                ToastUtil.show(ctx, "你没有该设备");
                break;
            case 500001:
                // 任务已经在执行了，该函数只能同时调用一次
                ToastUtil.show(ctx, "任务已经在执行了，该函数只能同时调用一次");
                break;
            case 600010:
                ToastUtil.show(ctx, "手机内存不足");
                break;
            case 800:
                ToastUtil.show(ctx, "验证码发送失败！");
                break;
            case 801:
                ToastUtil.show(ctx, "验证码不存在！");
                break;
            case 802:
                ToastUtil.show(ctx, "验证码错误！");
                break;

            // Any code not listed lands here. The user still sees a generic failure toast, but the
            // method returns false so the caller can tell the code was not recognised.
            default:
                handled = false;
                ToastUtil.show(ctx, "操作出错了");
                break;
        }

        return handled;
    }

}
