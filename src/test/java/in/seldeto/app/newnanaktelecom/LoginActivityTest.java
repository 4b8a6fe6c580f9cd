package in.seldeto.app.newnanaktelecom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void logInOpensDashboardWithBalance() {
        DashboardActivity dash = dashboard("9876543210", "pass123");
        assertEquals("₹ 1000.00", dash.txtBalance.getText().toString());
    }
}
