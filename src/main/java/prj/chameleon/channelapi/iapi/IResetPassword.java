/*
 * Declares one no-argument hook for requesting an SMS code.
 */
package prj.chameleon.channelapi.iapi;

public interface IResetPassword {
   void getSMSCode();

}
