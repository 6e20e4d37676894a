/*
 * Data-binding adapters that turn nullable hearing-health values into styled TextView text, taking
 * unit and label strings from resources through BaseApplication.appContext. The number adapters
 * share one pattern: the value is followed by a unit string, and only the unit gets a 12dp size
 * span and a fixed foreground colour. Missing values mostly show a "--" placeholder styled like a
 * unit. setHealthLevel maps a ratio to one of three labels and colours and reports the chosen
 * status to StatisticsReporter each time it binds. setSuggestionData hides its view when there is
 * no text, and @file:JvmName fixes the generated Java class name.
 */
@file:JvmName("HearingHealthBindingAdapters")

package com.baidu.duer.superapp.hearinghealth.ui

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.statistics2.StatisticsReporter
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.hearinghealth.R

@BindingAdapter(requireAll = true, value = ["bindAverageDb"])
fun setAverageDb(tv: TextView, db: Int?) {
    // AbsoluteSizeSpan(12, true) is in dip, so the unit stays small whatever size the TextView
    // uses for the number.
    val unitFontSizeSpan = AbsoluteSizeSpan(12, true)
    val unitTextColorSpan = ForegroundColorSpan(Color.parseColor("#A0A2A5"))
    // Zero and negative readings are treated like null and get the placeholder.
    if (db != null && db > 0) {
        val unitStr = BaseApplication.appContext.resources.getString(R.string.hearinghealth_card_unit_db)
        val dbInfo = db.toString() + unitStr
        val dbInfoSpan = SpannableString(dbInfo)
        // Example: db = 65 gives "65" followed by the unit, and indexOf finds the unit right after
        // the two digits, so both spans cover exactly the unit text.
        val unitStrStartPos = dbInfo.indexOf(unitStr)
        dbInfoSpan.setSpan(unitFontSizeSpan, unitStrStartPos, unitStrStartPos + unitStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        dbInfoSpan.setSpan(unitTextColorSpan, unitStrStartPos, unitStrStartPos + unitStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = dbInfoSpan
    } else {
        val dbInfoSpan = SpannableString("--")
        // The placeholder has length 2, so both spans cover all of "--".
        dbInfoSpan.setSpan(unitFontSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        dbInfoSpan.setSpan(unitTextColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = dbInfoSpan
    }
}

@BindingAdapter(requireAll = true, value = ["bindDbRange"])
fun setDbRange(tv: TextView, text: String?) {
   // A null text leaves the TextView untouched, so it keeps whatever it showed before; only an
   // empty string gives the placeholder.
   text?.let{
       val unitFontSizeSpan = AbsoluteSizeSpan(12, true)
       val unitTextColorSpan = ForegroundColorSpan(Color.parseColor("#A0A2A5"))
       if (text.isEmpty()) {
           val dbInfoSpan = SpannableString("--")
           dbInfoSpan.setSpan(unitFontSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
           dbInfoSpan.setSpan(unitTextColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
           tv.setText(dbInfoSpan)
       } else {
           val unitStr = BaseApplication.appContext.resources.getString(R.string.hearinghealth_card_unit_db)
           // The range text is shown as given, with the unit appended and styled the same way as
           // in setAverageDb.
           val dbInfo = text + unitStr
           val dbInfoSpan = SpannableString(dbInfo)
           val unitStrStartPos = dbInfo.indexOf(unitStr)
           dbInfoSpan.setSpan(unitFontSizeSpan, unitStrStartPos, unitStrStartPos + unitStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
           dbInfoSpan.setSpan(unitTextColorSpan, unitStrStartPos, unitStrStartPos + unitStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
           tv.setText(dbInfoSpan)
       }
   }

}
/**
 * duration is split with /3600 and %3600/60, so it is treated as seconds; leftover seconds are
 * dropped.
 */
@BindingAdapter(requireAll = true, value = ["bindDuration"])
fun setDuration(tv: TextView, duration: Int?) {
    val unitFontSizeSpan = AbsoluteSizeSpan(12, true)
    val unitTextColorSpan = ForegroundColorSpan(Color.parseColor("#A0A2A5"))
    // Only 0 and null give the placeholder; a negative value falls through to the under-one-minute
    // text because it is below 60.
    if (duration != null && duration != 0) {
        val unitHourStr = BaseApplication.appContext.resources.getString(R.string.hearinghealth_card_unit_hour)
        val unitMinuteStr = BaseApplication.appContext.resources.getString(R.string.hearinghealth_card_unit_minute)
        // Example: 3725 gives 3725/3600 = 1 hour and 3725%3600/60 = 2 minutes, so both units get
        // their own spans. Every branch sets size and typeface again because a bound view can be
        // reused after showing a different branch.
        if (duration / 3600 >= 1) {//时间超过1小时
            tv.setTextSize(22F)
            tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            val timeStr = ((duration / 3600).toString() + unitHourStr
                    + (duration % 3600 / 60).toString() + unitMinuteStr)
            val timeSpan = SpannableString(timeStr)
            val unitMinuteStartPos = timeStr.indexOf(unitMinuteStr)
            val unitHourStartPos = timeStr.indexOf(unitHourStr)
            timeSpan.setSpan(
                unitFontSizeSpan, unitHourStartPos, unitHourStartPos
                        + unitHourStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            timeSpan.setSpan(
                unitTextColorSpan, unitHourStartPos,
                unitHourStartPos + unitHourStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // New span instances are needed here: calling setSpan with an object already attached
            // to this Spannable moves it rather than adding a copy, which would strip the styling
            // from the hour unit.
            timeSpan.setSpan(
                AbsoluteSizeSpan(12, true), unitMinuteStartPos, unitMinuteStartPos
                        + unitMinuteStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            timeSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#A0A2A5")), unitMinuteStartPos,
                unitMinuteStartPos + unitMinuteStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.text = timeSpan
        } else {//时间不足1小时
            // Example: 45 shows the fixed less-than-one-minute string, while 90 shows 1 followed
            // by the minute unit.
            if (duration < 60) {//监测时长小于一分钟
                tv.setTextSize(12F)
                tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv.text = tv.resources.getString(R.string.hearinghealth_card_less_one_minute)
            } else {
                tv.setTextSize(22F)
                tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                val timeStr = (duration / 60).toString() + unitMinuteStr
                val destTimeSpan = SpannableString(timeStr)
                val unitMinuteStartPos = timeStr.indexOf(unitMinuteStr)
                destTimeSpan.setSpan(
                    unitFontSizeSpan, unitMinuteStartPos,
                    unitMinuteStartPos + unitMinuteStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                destTimeSpan.setSpan(
                    unitTextColorSpan, unitMinuteStartPos,
                    unitMinuteStartPos + unitMinuteStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tv.text = destTimeSpan
            }
        }
    } else {
        val timeSpan = SpannableString("--")
        timeSpan.setSpan(unitFontSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        timeSpan.setSpan(unitTextColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = timeSpan
    }
}
/**
 * level is split into three buckets: above 0 and below 0.8, from 0.8 to below 1, and 1 or more.
 * Each bucket has its own label, colour and reported status; for example, 0.95 lands in the middle
 * bucket.
 */
@BindingAdapter(requireAll = true, value = ["bindHealthLevel"])
fun setHealthLevel(tv: TextView, level: Double?) {
    if (level != null && level > 0) {//有健康等级进行展示
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        if (level < 0.8) {
            tv.text = BaseApplication.appContext.resources.getString(R.string.hearinghealth_health_level_health)
            tv.setTextColor(BaseApplication.appContext.resources.getColor(R.color.hearinghealth_health_level_health))
            // Reporting happens inside the adapter, so it fires on every rebind with a positive
            // level, not just once per screen.
            StatisticsReporter.reportStatus("HEALTH")
        } else if (level >= 0.8 && level < 1) {
            tv.text = BaseApplication.appContext.resources.getString(R.string.hearinghealth_health_level_normal)
            tv.setTextColor(BaseApplication.appContext.resources.getColor(R.color.hearinghealth_health_level_normal))
            StatisticsReporter.reportStatus("NOMARL")
        } else {
            tv.text = BaseApplication.appContext.resources.getString(R.string.hearinghealth_health_level_not_health)
            tv.setTextColor(BaseApplication.appContext.resources.getColor(R.color.hearinghealth_health_level_not_health))
            StatisticsReporter.reportStatus("UNHEALTH")
        }
    } else {//暂无数据生成
        tv.text = BaseApplication.appContext.resources.getString(R.string.hearinghealth_homecard_no_data_to_be_generated)
        tv.setTextColor(BaseApplication.appContext.resources.getColor(R.color.hearinghealth_unit_text))
        // Size and colour are also reset in this branch so a reused view does not keep the 22sp
        // level style.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

}

/**
 * A null or empty builder hides the view with GONE, so it takes no layout space.
 */
@BindingAdapter("bindSuggestionData")
fun setSuggestionData(tv: TextView, span: SpannableStringBuilder?) {
    if (span == null || span.toString().isEmpty()) {
        tv.visibility = View.GONE
    } else {
        tv.visibility = View.VISIBLE
        tv.text = span
        // LinkMovementMethod lets click spans inside the builder receive taps; without it they
        // would be shown but would not respond.
        tv.movementMethod = LinkMovementMethod.getInstance()
    }
}
