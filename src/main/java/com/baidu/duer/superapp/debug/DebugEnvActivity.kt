/*
 * Lets a debug user change server endpoints and long-connection settings at runtime. It has three
 * independent groups. The endpoint text fields are checked, written to the default prefs and
 * copied into NetworkConstants. The DLP environment and protocol radio groups fill the envType and
 * protocol fields and reveal a set button, which sends them to the DlpChannel from
 * ChannelRegistry. The websocket proxy switch and text are sent to that same channel. onCreate
 * wires every listener first, then calls refreshDlpEnv and loadProxyPrefs so the screen opens
 * showing the current state.
 */
package com.baidu.duer.superapp.debug

import android.os.Bundle
import android.view.View
import app.flutter.channel.ChannelRegistry
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.databinding.DebugEnvActivityBinding
import app.deeplink.DeepLinkCallback
import dlp.channel.DlpChannel
import app.request.NetworkConstants
import app.socket.client.ResultCallback2
import app.util5.PrefsUtils
import app.util5.SharedPrefsHelper
import app.util5.SystemUtils

class DebugEnvActivity : CommonTitleActivity() {
    private lateinit var binding: DebugEnvActivityBinding
    /**
     * Both touched flags only ever go from false to true and are never reset. Once both radio
     * groups have been changed at least once, btSetDlpEnv stays visible.
     */
    private var envTouched = false
    private var protocolTouched = false
    /**
     * These three fields hold the pending selection passed to setDlpEnv; an empty string means no
     * recognised choice, and envType is also empty for the custom option.
     */
    private var protocol: String = ""
    private var envType: String = ""
    private var customUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DebugEnvActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Copies a preset into all five fields, based on which of rbNormal or rbSand is checked;
        // if neither is checked nothing changes. Nothing is saved until btnConfirm is pressed.
        binding.btnFast.setOnClickListener {
            if (binding.rbNormal.isChecked) {
                binding.edtHost.setText("https://app.example")
                binding.edtBoss.setText("")
                binding.edtGateway.setText("https://app.example/appserver/gateway/app/v1")
                binding.edtLogin.setText("https://app.example/appserver/account/v1/appLogin")
                binding.edtRtc.setText("")
            } else if (binding.rbSand.isChecked) {
                binding.edtHost.setText("https://test-server.example")
                binding.edtBoss.setText("/boss_sandbox")
                binding.edtGateway.setText("https://app.example/appserver_gateway_sandbox/appserver/gateway/app/v1")
                binding.edtLogin.setText("https://app.example/account_server_sandbox/appserver/account/v1/appLogin")
                binding.edtRtc.setText("BD_SAND_BOX")
            }
        }
        binding.btnConfirm.setOnClickListener {
            // Only host, gateway and login must be non-empty; boss and rtc may be blank, and the
            // normal preset deliberately fills them with empty strings.
            if (binding.edtHost.text.toString() != "" && binding.edtGateway.text.toString() != "" &&
                binding.edtLogin.text.toString() != ""
            ) {
                val editor = PrefsUtils.getDefaultPrefs(this@DebugEnvActivity).edit()
                val host = binding.edtHost.text.toString()
                val boss = binding.edtBoss.text.toString()
                val gateway = binding.edtGateway.text.toString()
                val login = binding.edtLogin.text.toString()
                val rtc = binding.edtRtc.text.toString()
                editor.putString("DEBUG_JALVOZO_HOST", host)
                editor.putString("DEBUG_JALVOZO_BOSS_PATH", boss)
                editor.putString("DEBUG_URL_GATEWAY", gateway)
                editor.putString("DEBUG_URL_APP_LOGIN", login)
                editor.putString("DEBUG_RTC_XIAOYU_ADDRESS", rtc)
                // The in-memory NetworkConstants values are set before refresh() so it sees the
                // new endpoints; the prefs edit is committed synchronously afterwards.
                NetworkConstants.host = host
                NetworkConstants.bossPath = boss
                NetworkConstants.gateway = gateway
                NetworkConstants.appLogin = login
                NetworkConstants.rtcAddress = rtc
                NetworkConstants.refresh()
                editor.commit()
                SystemUtils.showShortToast(this@DebugEnvActivity, "设置成功")
            } else {
                SystemUtils.showShortToast(this@DebugEnvActivity, "环境不能为空")
            }
        }
        binding.rgDlpEnv.setOnCheckedChangeListener { _, checkedId ->
            envTouched = true
            // The set button only appears once both an environment and a protocol were picked
            if (protocolTouched) {
                binding.btSetDlpEnv.visibility = View.VISIBLE
            }
            when (checkedId) {
                R.id.rb_online -> {
                    envType = "online"
                    customUrl = ""
                    binding.etCustomEnv.visibility = View.GONE
                }
                R.id.rb_debug -> {
                    envType = "debug"
                    customUrl = ""
                    binding.etCustomEnv.visibility = View.GONE
                }
                // The custom option leaves customUrl as it was and only shows etCustomEnv; the
                // actual URL is read from that field when btSetDlpEnv is clicked.
                R.id.rb_custom -> {
                    envType = ""
                    binding.etCustomEnv.visibility = View.VISIBLE
                }
                R.id.rb_sandbox -> {
                    envType = "sandbox"
                    customUrl = ""
                    binding.etCustomEnv.visibility = View.GONE
                }
                else -> {
                    envType = ""
                    customUrl = ""
                    binding.etCustomEnv.visibility = View.GONE
                }
            }
        }
        binding.rgDlpWss.setOnCheckedChangeListener { _, checkedId ->
            protocolTouched = true
            if (envTouched) {
                binding.btSetDlpEnv.visibility = View.VISIBLE
            }
            // An unrecognised id yields an empty protocol, which is still sent as-is by
            // btSetDlpEnv.
            protocol = when (checkedId) {
                R.id.rb_ws -> "ws"
                R.id.rb_wss -> "wss"
                else -> ""
            }
        }

        binding.btSetDlpEnv.setOnClickListener {
            val registry = ChannelRegistry.getInstance()
            // With no registry the click does nothing and shows no message.
            if (null != registry) {
                val dlpChannel = registry.getChannel("com.baidu.LongConnection") as DlpChannel
                // Recomputed on every click, so a custom URL typed earlier is dropped (sent as "")
                // once another environment hides the field.
                customUrl = if (binding.etCustomEnv.visibility == View.VISIBLE && binding.etCustomEnv.text != null) {
                    binding.etCustomEnv.text.toString()
                } else {
                    ""
                }
                // On success the label is refreshed from fetchDlpEnv, so it shows what the channel
                // reports rather than what was just sent.
                dlpChannel.setDlpEnv(envType, customUrl, protocol, object : ResultCallback2 {
                    override fun onSuccess() {
                        refreshDlpEnv()
                    }

                    override fun onFail(errCode: String, errMsg: String) {
                        SystemUtils.showShortToast(this@DebugEnvActivity, "设置dlp环境失败")
                    }
                })
            }
        }
        binding.btnSetSocket.setOnClickListener {
            val dlpChannel = ChannelRegistry.getInstance()!!.getChannel("com.baidu.LongConnection") as DlpChannel
            // Sends the current switch state and proxy text; this screen does not store them,
            // while loadProxyPrefs only reads the "flutter."-prefixed keys.
            dlpChannel.setWebSocketProxy(binding.swSocket.isChecked, binding.edtSocket.text.toString(), object : ResultCallback2 {
                override fun onSuccess() {
                    SystemUtils.showShortToast(this@DebugEnvActivity, "设置webSocket环境成功")
                }

                override fun onFail(errCode: String, errMsg: String) {
                    SystemUtils.showShortToast(this@DebugEnvActivity, "设置webSocket环境失败")
                }
            })
        }
        // Populates the current DLP label and the proxy controls once all listeners are attached.
        refreshDlpEnv()
        loadProxyPrefs()
    }

    private fun refreshDlpEnv() {
        val registry = ChannelRegistry.getInstance()
        if (null != registry) {
            val dlpChannel = registry.getChannel("com.baidu.LongConnection") as DlpChannel
            dlpChannel.fetchDlpEnv(object : DeepLinkCallback {
                override fun onUrlReceived(protocol: String, url: String) {
                    binding.tvCurrentDlpEnv.text = "$protocol://$url"
                }

                override fun onError() {
                    SystemUtils.showShortToast(this@DebugEnvActivity, "获取当前dlp环境失败")
                }
            })
        }
    }

    private fun loadProxyPrefs() {
        val preferences = SharedPrefsHelper.getPrefs(this)
        // Missing keys fall back to an unchecked switch and an empty proxy field.
        binding.swSocket.isChecked = preferences.getBoolean("flutter.key_websocket_proxy_switch", false)
        binding.edtSocket.setText(preferences.getString("flutter.key_websocket_proxy", "")!!)
    }

    override fun getTitleName(): String {
        return "环境配置"
    }
}
