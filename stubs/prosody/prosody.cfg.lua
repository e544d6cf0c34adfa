-- Stand-in for the app's XMPP server: prosody serving the app's service name on loopback (started by prosody.sh).
-- ENV_DOUBO_XMPP_DIR is the run folder that prosody.sh passes in: data, logs and the certificate stay there.

run_as_root = true
data_path = ENV_DOUBO_XMPP_DIR .. "/data"
log = {
	info = ENV_DOUBO_XMPP_DIR .. "/prosody.log";
	error = ENV_DOUBO_XMPP_DIR .. "/prosody.err";
}

interfaces = { "127.0.0.1" }
c2s_ports = { 9090 } -- XmppConstans.SERVER_PORT
s2s_ports = { }
modules_disabled = { "s2s" }

modules_enabled = {
	"disco";
	"roster";
	"saslauth";
	"tls";
	"register"; -- in-band registration (XEP-0077)
	"vcard_legacy"; -- vcard-temp (XEP-0054): nickname and avatar; an account without one reads an empty card
	"offline";
	"ping";
}

authentication = "internal_hashed"
storage = "internal"
allow_registration = true
c2s_require_encryption = true
c2s_stanza_size_limit = 8 * 1024 * 1024 -- a vCard carries the avatar

certificates = ENV_DOUBO_XMPP_DIR

-- XmppConstans.SERVER_NAME; prosody.sh makes its certificate (<name>.crt and .key) in the run folder
VirtualHost "xmpp-server.example"
