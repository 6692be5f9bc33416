/* Runs once at the start of each session, before the runlogic's first flow */
int init_script()
{
    return 0;
}
