package com.ixnomex.baseifire.view.scan;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Which scanned texts each kind of code accepts, and the code taken out of them. */
public class QrcodeCheckerTest {

    @Test
    public void certificateCodeHoldsTypeNameAndUserCode() {
        QrcodeChecker.CertCodeChecker cert = new QrcodeChecker.CertCodeChecker();
        // DtlSubDeviceAty reads the type name at 2..6 and the user code after LR/HR
        assertTrue(cert.check("01YG01LR123456"));
        assertTrue(cert.check("01DQ02HR9"));
        assertFalse(cert.check("LR1234"));
        assertFalse(cert.check("01YG01123456"));
    }

    @Test
    public void multiCheckerTakesTheCodeFromTheCheckerThatKnowsTheText() {
        CaptureActivity.CodeChecker mix = new QrcodeChecker.MultiCodeChecker(new QrcodeChecker.DefCodeChecker(),
                new QrcodeChecker.CameraCodeChecker(), new QrcodeChecker.CustomCodeChecker("^DEV:\\d+$"));
        assertEquals("C12345678", mix.getCode("ys7.com\nC12345678\nABCDEF"));
        assertEquals("DEV:42", mix.getCode("DEV:42"));
        assertEquals("FD-01", mix.getCode(" FD-01 "));
        assertFalse(mix.check("DEV:x"));
    }
}
