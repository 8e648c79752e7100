package backend;

/** One backend endpoint: computes a reply from the request and the stand-in's state. */
interface Handler {
    Reply handle(Request req, State state);
}
