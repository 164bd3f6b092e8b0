package com.pelvino.recruit.event;

/**
 * 进入账户中心
 */

public class OpenAccountCenterEvent {
}
