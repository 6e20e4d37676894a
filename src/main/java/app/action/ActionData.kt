package app.action

/**
 * 行动相关的命令信息，action：命令
 */
class ActionData(val action: String, val isBindPhoneNumber: String?)
