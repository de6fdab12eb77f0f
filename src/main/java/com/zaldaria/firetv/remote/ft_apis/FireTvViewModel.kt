/*
 * Holds one network ADB connection to a TV and its interactive shell, sends shell commands through
 * it in order, and lists installed packages. connect closes any earlier connection and opens the
 * socket while the caller waits. It then does the ADB handshake on a background coroutine and
 * reports the result to isConnected and the callback on the main thread. execute and fetchChannels
 * read the shared connection and shell fields, which disconnect clears. crypto() creates or loads
 * the key pair on first use, then returns that same pair.
 */
package com.zaldaria.firetv.remote.ft_apis

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tananaev.adblib.AdbBase64
import com.tananaev.adblib.AdbConnection
import com.tananaev.adblib.AdbCrypto
import com.tananaev.adblib.AdbStream
import com.zaldaria.firetv.remote.model.Channels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/** The ADB connection (network debugging, port 5555) to one Fire TV and its interactive shell. */
class FireTvViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Called on the main thread, after isConnected has been updated.
     */
    interface ConnectionCallback {
        fun onConnectionResult(success: Boolean)
    }

    /**
     * Both methods are called on the main thread.
     */
    interface OnChannelsFetchedListener {
        fun onFetched(packageNames: MutableList<Channels>)
        fun onError()
    }

    /**
     * Written only on the main thread: true after a successful handshake, false after a failed
     * handshake or a failed write.
     */
    val isConnected = MutableLiveData(false)

    private val main = Handler(Looper.getMainLooper())
    // One command at a time, in the order they were sent.
    @OptIn(ExperimentalCoroutinesApi::class)
    private val writer = Dispatchers.IO.limitedParallelism(1)
    private var crypto: AdbCrypto? = null
    /**
     * Volatile because the handshake coroutine and disconnect write these fields while other
     * threads read them.
     */
    @Volatile private var connection: AdbConnection? = null
    @Volatile private var shell: AdbStream? = null

    /** Throws IOException when host:5555 can't be reached; the handshake result goes to [callback]. */
    fun connect(host: String, callback: ConnectionCallback) {
        // Clears the old connection first, so only one connection is in use at a time.
        disconnect()
        // The connect runs on an IO thread while the caller waits for it, so an unreachable host
        // throws here instead of reaching the callback. The 3 second timeout limits that wait.
        val socket = runBlocking(Dispatchers.IO) {
            Socket().apply {
                try {
                    connect(InetSocketAddress(host, ADB_PORT), CONNECT_TIMEOUT_MS)
                } catch (e: IOException) {
                    // Closed before rethrowing, so a failed connect doesn't leave the socket open.
                    close()
                    throw e
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Blocks until the TV accepts this key (the user may have to allow it on screen).
            val success = try {
                val adb = AdbConnection.create(socket, crypto())
                adb.connect()
                shell = adb.open("shell:")
                connection = adb
                true
            } catch (e: Exception) {
                // On failure the socket is closed, and connection and shell stay null as
                // disconnect left them.
                socket.close()
                false
            }
            main.post {
                isConnected.value = success
                callback.onConnectionResult(success)
            }
        }
    }

    fun execute(command: String) {
        // Without a shell, the command is dropped silently.
        val stream = shell ?: return
        // The single-thread writer sends commands in call order. Each write sends the command's
        // bytes exactly as given.
        viewModelScope.launch(writer) {
            try {
                stream.write(command.toByteArray())
            } catch (e: Exception) {
                // Tears down only if the failing stream is still the current one, so a late
                // failure from an old shell can't drop a newer connection.
                if (shell === stream) {
                    disconnect()
                    main.post { isConnected.value = false }
                }
            }
        }
    }

    /**
     * Uses a separate shell stream on the same connection. Each package's name also fills
     * known_name, and its icon is left blank.
     */
    fun fetchChannels(listener: OnChannelsFetchedListener) {
        val adb = connection
        if (adb == null) {
            main.post { listener.onError() }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val channels = try {
                val stream = adb.open("shell:pm list packages")
                val output = ByteArrayOutputStream()
                try {
                    // The loop ends when read throws after the stream closes.
                    while (true) output.write(stream.read())
                } catch (e: IOException) {
                    // The device closes the stream after the last line.
                }
                // Only lines starting with "package:" count: "package:com.example.app" becomes
                // com.example.app.
                output.toString().lines().filter { it.startsWith("package:") }.map {
                    val name = it.removePrefix("package:").trim()
                    Channels(packageName = name, known_name = name, icon = "")
                }.toMutableList()
            } catch (e: Exception) {
                null
            }
            // Any failure, including failing to open the stream, reports onError instead of a
            // partial list.
            main.post { if (channels != null) listener.onFetched(channels) else listener.onError() }
        }
    }

    override fun onCleared() {
        disconnect()
    }

    /**
     * Clears the fields before closing, so new calls stop using the connection at once. Close
     * errors are ignored, and a second call finds nothing to close.
     */
    private fun disconnect() {
        val adb = connection
        connection = null
        shell = null
        try {
            adb?.close()
        } catch (e: IOException) {
        }
    }

    /** Created once, then kept as adbkey / adbkey.pub in the app's files so the TV remembers it. */
    @Synchronized
    private fun crypto(): AdbCrypto {
        // @Synchronized makes concurrent first calls share one key pair instead of generating two.
        crypto?.let { return it }
        val base64 = AdbBase64 { Base64.encodeToString(it, Base64.NO_WRAP) }
        val dir = getApplication<Application>().filesDir
        val privateKey = File(dir, "adbkey")
        val publicKey = File(dir, "adbkey.pub")
        // Both files must exist and load. Otherwise a new pair is generated and saved over them,
        // and the TV sees it as a new key.
        val loaded = if (privateKey.exists() && publicKey.exists())
            runCatching { AdbCrypto.loadAdbKeyPair(base64, privateKey, publicKey) }.getOrNull() else null
        return (loaded ?: AdbCrypto.generateAdbKeyPair(base64).also { it.saveAdbKeyPair(privateKey, publicKey) })
            .also { crypto = it }
    }

    private companion object {
        const val ADB_PORT = 5555
        /**
         * Limits only the TCP connect in connect(), not the handshake that follows.
         */
        const val CONNECT_TIMEOUT_MS = 3000
    }
}
