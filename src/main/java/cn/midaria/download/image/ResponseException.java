/*
 * Unchecked exception carrying a raw response string in a public field.
 */
package cn.midaria.download.image;

public class ResponseException extends RuntimeException {
    public String response;

    public ResponseException(String response) {
        this.response = response;
    }
}
