package app.status

object AppointmentStatus {
    // 无预约
    const val notAppointment: String = "NOT_APPOINTMENT"

    // 成功预约 等待响铃
    const val appointment: String = "APPOINTMENT"

    // 进行中
    const val inLive: String = "IN_LIVE"

    // 结束
    const val end: String = "END"
    const val empty: String = ""
    // 空
}
