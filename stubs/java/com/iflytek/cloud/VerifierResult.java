// Stand-in for iFlytek MSC's VerifierResult: ret 0 = accepted; in training, suc counts the accepted
// segments out of rgn.
package com.iflytek.cloud;

public class VerifierResult {
    public int ret;
    public int suc;
    public int rgn;

    public VerifierResult(int ret, int suc, int rgn) {
        this.ret = ret;
        this.suc = suc;
        this.rgn = rgn;
    }
}
