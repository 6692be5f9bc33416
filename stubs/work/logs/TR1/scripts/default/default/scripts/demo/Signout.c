/* Flow Signout: signs out */
#include "ns_string.h"

void Signout()
{
    ns_start_transaction("SignOut");
    ns_web_url ("SignOut",
        "URL=http://127.0.0.1/logout"
    );
    ns_end_transaction("SignOut", NS_AUTO_STATUS);
}
