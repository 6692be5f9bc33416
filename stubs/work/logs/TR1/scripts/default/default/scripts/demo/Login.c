/* Flow Login: opens the home page and signs in */
#include "ns_string.h"

void Login()
{
    ns_start_transaction("OpenHome");
    ns_web_url ("Home",
        "URL=http://127.0.0.1/index.html"
    );
    ns_end_transaction("OpenHome", NS_AUTO_STATUS);
    ns_page_think_time(1);

    ns_start_transaction("SignIn");
    ns_web_url ("SignIn",
        "URL=http://127.0.0.1/login?user={UserName}",
        "METHOD=POST"
    );
    ns_end_transaction("SignIn", NS_AUTO_STATUS);
}
