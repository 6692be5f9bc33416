/* Runs once at the end of each session */
int exit_script()
{
    return 0;
}
