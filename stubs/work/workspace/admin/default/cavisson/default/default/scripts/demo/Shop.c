/* Flow Shop: searches the catalog and opens an item */
#include "ns_string.h"

void Shop()
{
    ns_start_transaction("Search");
    ns_web_url ("Catalog",
        "URL=http://127.0.0.1/catalog?q={SearchTerm}"
    );
    ns_end_transaction("Search", NS_AUTO_STATUS);
    ns_page_think_time(2);

    ns_web_url ("Item",
        "URL=http://127.0.0.1/item?id=1"
    );
}
