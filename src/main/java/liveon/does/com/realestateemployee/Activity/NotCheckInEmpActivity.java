package liveon.does.com.realestateemployee.Activity;

/**
 * The employees with no check-in on the picked day: EmployeeListActivity's screen with its own
 * title and action (in and out times come back empty).
 */
public class NotCheckInEmpActivity extends EmployeeListActivity {
    {
        title = "Not Check In Employees";
        action = "adminnotcheckinemp";
    }
}
