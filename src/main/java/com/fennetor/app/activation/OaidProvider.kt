/*
 * Reads the device's anonymous advertising identifier by trying each vendor channel in a fixed
 * order and keeping the first non-null answer, which is then dropped if it is blank or made only
 * of zeros and dashes. The Xiaomi, vivo and Honor channels run inline. The Huawei and OPPO
 * channels bind a system service through bindAndCall, which blocks the caller on a latch and then
 * hands the IBinder to transact for a raw Parcel exchange. Every channel catches its own
 * exceptions and logs only the exception class, so a failure falls through to the next vendor.
 * Connection callbacks arrive on the main thread, so calling get there makes each binding wait out
 * its full timeout.
 */
package com.fennetor.app.activation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.IBinder
import android.os.Parcel
import com.hihonor.ads.identifier.AdvertisingIdClient
import timber.log.Timber
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * OAID（匿名设备标识）读取：依次尝试小米、vivo、华为、荣耀、OPPO 各自的系统接口，
 * 均不可得（或仅返回空白/全零占位串）时返回 null。
 */
object OaidProvider {

    private const val TAG = "Oaid"

    /** 按品牌顺序读取，首个非空结果经有效性校验后返回；失败即 null。 */
    fun get(context: Context): String? = (readXiaomi(context)
        ?: readVivo(context)
        ?: readHuawei(context)
        ?: readHonor(context)
        ?: readOppo(context))
        ?.takeIf { it.isNotBlank() && !isAllZero(it) }   // 全零占位串 → null

    // ---- 厂商子通道 ----

    /** 小米：反射 com.android.id.impl.IdProviderImpl 读 OAID；不可用 → null。 */
    private fun readXiaomi(context: Context): String? =
        runCatching {
            // The class is looked up at run time, so on other devices Class.forName throws and
            // runCatching turns that into null. The as? cast also yields null for a non-String
            // result.
            val cls = Class.forName("com.android.id.impl.IdProviderImpl")
            val impl = cls.getDeclaredConstructor().newInstance()
            cls.getMethod("getOAID", Context::class.java).invoke(impl, context) as? String
        }.onFailure {
            // 仅记异常类名
            Timber.tag(TAG).d("小米 OAID 不可用: %s", it.javaClass.simpleName)
        }.getOrNull()

    /** vivo：系统 IdProvider 的 OAID 节点，免 SDK；非 vivo / 无返回 → null。 */
    private fun readVivo(context: Context): String? =
        runCatching {
            val uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID")
            // query returns null when no provider owns the authority, and an empty cursor also
            // gives null. A missing "value" column throws and is logged.
            context.contentResolver.query(uri, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(c.getColumnIndexOrThrow("value")) else null
            }
        }.onFailure {
            // 仅记异常类名
            Timber.tag(TAG).d("vivo OAID 不可用: %s", it.javaClass.simpleName)
        }.getOrNull()

    /**
     * 华为 OAID：AIDL 绑定 `com.uodis.opendevice.OPENIDS_SERVICE`（包 `com.huawei.hwid`）。
     * 先查 isLimit，已关闭广告标识则返回 null，否则读取 OAID。
     */
    private fun readHuawei(context: Context): String? {
        val intent = Intent(HUAWEI_ACTION).setPackage(HUAWEI_PACKAGE)
        // Both transactions share one binding, so the service is unbound only once, after the OAID
        // read or the early null.
        return bindAndCall(context, intent, "华为") { service ->
            val limited = transact(service, HUAWEI_DESCRIPTOR, HUAWEI_TX_IS_LIMITED, read = { it.readInt() != 0 })
            // A nonzero int from the limit query means the user opted out, so the OAID is never
            // requested.
            if (limited) {
                Timber.tag(TAG).d("华为设备已关闭广告标识符")
                null
            } else {
                transact(service, HUAWEI_DESCRIPTOR, HUAWEI_TX_GET_OAID, read = { it.readString() })
            }
        }
    }

    /** 荣耀 OAID：荣耀广告标识 SDK；不可用或已限制 → null。 */
    private fun readHonor(context: Context): String? =
        runCatching {
            if (AdvertisingIdClient.isAdvertisingIdAvailable(context)) {
                // A limited info object yields null instead of its id, matching the Huawei limit
                // check.
                AdvertisingIdClient.getAdvertisingIdInfo(context)?.takeIf { !it.isLimit }?.id
            } else {
                null
            }
        }.onFailure {
            // 仅记异常类名
            Timber.tag(TAG).d("荣耀 OAID 不可用: %s", it.javaClass.simpleName)
        }.getOrNull()

    /**
     * OPPO OAID：依次尝试 heytap OpenID 服务与 oplus StdID 服务，传入包名、应用签名 SHA1 与 "OUID"，
     * 首个非空结果即返回；签名读取失败 → null。
     */
    private fun readOppo(context: Context): String? {
        // The signature is computed once and reused for both OPPO services; without it, neither
        // service is bound.
        val sign = signatureSha1(context) ?: return null
        val services = listOf(
            Triple(
                "action.com.heytap.openid.OPEN_ID_SERVICE",
                "com.heytap.openid" to "com.heytap.openid.IdentifyService",
                "com.heytap.openid.IOpenID",
            ),
            Triple(
                "action.com.oplus.stdid.ID_SERVICE",
                "com.coloros.mcs" to "com.oplus.stdid.IdentifyService",
                "com.oplus.stdid.IStdID",
            ),
        )
        // heytap is tried before oplus. Each binding uses an explicit ComponentName, so only that
        // package's service can answer.
        for ((action, component, descriptor) in services) {
            val intent = Intent(action).setComponent(ComponentName(component.first, component.second))
            val id = bindAndCall(context, intent, "OPPO(${component.first})") { service ->
                transact(service, descriptor, OPPO_TX_GET_SER_ID, write = {
                    it.writeString(context.packageName)
                    it.writeString(sign)
                    it.writeString("OUID")
                }, read = { it.readString() })
            }
            // A blank reply counts as a miss. For example, "" from heytap still lets the oplus
            // service be tried.
            if (!id.isNullOrBlank()) return id
        }
        return null
    }

    /** 应用签名 SHA1（无冒号小写十六进制），OPPO OUID 校验用；失败 null。 */
    @Suppress("DEPRECATION")
    private fun signatureSha1(context: Context): String? =
        runCatching {
            val pm = context.packageManager
            // When no signature is present, !! or [0] throws, and runCatching turns that into
            // null.
            val sig = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                .signatures!![0].toByteArray()
            // Each byte becomes two lowercase hex digits, so byte -1 gives "ff" and a 20-byte
            // digest gives 40 characters.
            MessageDigest.getInstance("SHA1").digest(sig).joinToString("") { "%02x".format(it) }
        }.onFailure {
            Timber.tag(TAG).d("读取应用签名失败: %s", it.javaClass.simpleName)
        }.getOrNull()

    /**
     * bind → ServiceConnection 回调取 IBinder → 交 [call] 经 Parcel 读结果 → **必释放 Binder**
     * （unbindService，防泄漏）。IPC 异步回调经 latch 同步化；绑定不出/服务不可用/超时 → null。
     * @param call 已拿到 IBinder，执行 transact/读取并返回，异常在此捕获并返回 null。
     */
    private fun bindAndCall(
        context: Context,
        intent: Intent,
        name: String,
        call: (IBinder) -> String?,
    ): String? {
        val latch = CountDownLatch(1)
        // This is written on the callback thread and read only after the latch has been released.
        var binder: IBinder? = null
        val conn = object : ServiceConnection {
            override fun onServiceConnected(cn: ComponentName, service: IBinder) {
                binder = service
                latch.countDown()
            }
            // Disconnects are ignored. A call on a dead binder throws and is caught below.
            override fun onServiceDisconnected(cn: ComponentName) {}
        }
        // A thrown SecurityException is treated the same as bindService returning false.
        val bound = runCatching { context.bindService(intent, conn, Context.BIND_AUTO_CREATE) }
            .onFailure {
                // 仅记异常类名
                Timber.tag(TAG).d("%s OAID 绑定失败: %s", name, it.javaClass.simpleName)
            }
            .getOrDefault(false)
        if (!bound) {
            Timber.tag(TAG).d("%s OAID 服务不可用（非该品牌设备或系统服务缺失）", name)
            return null
        }
        try {
            // await returns false when the time runs out.
            if (!latch.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Timber.tag(TAG).d("%s OAID 服务绑定超时", name)
                return null
            }
            val b = binder ?: return null
            return call(b)
        } catch (e: Exception) {
            // 仅记异常类名
            Timber.tag(TAG).d("%s OAID 读取失败: %s", name, e.javaClass.simpleName)
            return null
        } finally {
            // This runs on every path after a successful bind, including a timeout, so a late
            // connection is still released. runCatching absorbs an unbind that throws.
            runCatching { context.unbindService(conn) }   // 释放 Binder，防泄漏
        }
    }

    /**
     * 通用 Binder 事务：writeInterfaceToken 写 descriptor → [write] 写参 → transact(code) →
     * readException（**抛远端服务异常**，由 [bindAndCall] 兜底）→ [read] 读返回；finally 回收双
     * Parcel（释放原生内存）。
     */
    private fun <T> transact(
        service: IBinder,
        descriptor: String,
        code: Int,
        write: (Parcel) -> Unit = {},
        read: (Parcel) -> T,
    ): T {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            // The descriptor must match the one the remote interface checks, and write must add
            // arguments in the order the remote reads them.
            data.writeInterfaceToken(descriptor)
            write(data)
            // Flags 0 make the call synchronous, so it blocks until the reply Parcel is filled.
            service.transact(code, data, reply, 0)
            reply.readException()   // 远端 onTransact 异常在此重抛，不假返回值
            return read(reply)
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    /** 仅由 '0' 与 '-' 组成的占位串视为无效标识。 */
    private fun isAllZero(s: String): Boolean = s.all { it == '0' || it == '-' }

    /**
     * The timeout applies to each binding, so Huawei plus both OPPO services can wait up to 9
     * seconds in total.
     */
    private const val BIND_TIMEOUT_SECONDS = 3L
    private const val HUAWEI_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE"
    private const val HUAWEI_PACKAGE = "com.huawei.hwid"
    private const val HUAWEI_DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService"
    private const val HUAWEI_TX_GET_OAID = 1
    private const val HUAWEI_TX_IS_LIMITED = 2
    private const val OPPO_TX_GET_SER_ID = 1
}
