/*
 * Connection options for a socket client, filled in through the nested Builder and copied into the
 * config once, in the constructor. Each time value stays at -1 unless its setter is called, and
 * retry defaults to false.
 */
package cn.midaria.socket;

public class SocketConfig {
  long pingInterval; //ping包间隔时间
  long readTimeout; //读取数据超时
  long writeTimeout; //写入数据超时
  long connectTimeout; //连接超时
  boolean retryOnConnectionFailure;//连接失败后是否尝试重连

  /**
   * The no-argument form gives all times -1 and retry false.
   */
  public SocketConfig() {
    this(new Builder());
  }

  SocketConfig(Builder b) {
    this.pingInterval = b.pingInterval;
    this.readTimeout = b.readTimeout;
    this.writeTimeout = b.writeTimeout;
    this.connectTimeout = b.connectTimeout;
    this.retryOnConnectionFailure = b.retryOnConnectionFailure;
  }

  public long getPingInterval() {
    return pingInterval;
  }

  public long getReadTimeout() {
    return readTimeout;
  }

  public long getWriteTimeout() {
    return writeTimeout;
  }

  public long getConnectTimeout() {
    return connectTimeout;
  }

  public boolean isRetryOnConnectionFailure() {
    return retryOnConnectionFailure;
  }

  public static final class Builder {
    /**
     * These defaults reach the config unchanged for any setter that is not called.
     */
    long pingInterval = -1L;
    long readTimeout = -1L;
    long writeTimeout = -1L;
    long connectTimeout = -1L;
    boolean retryOnConnectionFailure;

    public Builder setPingInterval(long pingInterval) {
      this.pingInterval = pingInterval;
      return this;
    }

    public Builder setReadTimeout(long readTimeout) {
      this.readTimeout = readTimeout;
      return this;
    }

    public Builder setWriteTimeout(long writeTimeout) {
      this.writeTimeout = writeTimeout;
      return this;
    }

    public Builder setConnectTimeout(long connectTimeout) {
      this.connectTimeout = connectTimeout;
      return this;
    }

    /**
     * This setter returns void, unlike the others, so it cannot be chained and must be called as
     * its own statement before build.
     */
    public void setRetryOnConnectionFailure(boolean retryOnConnectionFailure) {
      this.retryOnConnectionFailure = retryOnConnectionFailure;
    }

    public SocketConfig build() {
      return new SocketConfig(this);
    }
  }
}
