package com.baidu.duer.superapp.core;

/**
 * Tab基类
 */

public class BaseTabFragment extends BaseFragment {
}
