-- Prosody for the push stand-in (com.mivara.stubs.PushServers): one client port on 127.0.0.1,
-- plain login without TLS, accounts stored under the run's own data folder.
-- @DIR@ and @PORT@ are filled in by PushServers when it writes this file.
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@"
certificates = "@DIR@"
admin_socket = "@DIR@/prosody.sock"
log = { info = "@DIR@/prosody.log" }
run_as_root = true
c2s_ports = { @PORT@ }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; }
modules_disabled = { "s2s"; "posix"; "tls"; }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "localhost"
